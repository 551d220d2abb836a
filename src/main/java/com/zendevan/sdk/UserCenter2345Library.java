/*
 * Process-wide holder for the host's ImageLoaderListener, created lazily through double-checked
 * locking on the volatile instance field. Only one listener is kept: addImageLoaderListener
 * replaces any earlier one, and getImageLoaderListener returns null until one is set.
 */
package com.zendevan.sdk;

import com.zendevan.listener.ImageLoaderListener;

public class UserCenter2345Library {

    private static volatile UserCenter2345Library instance;

    private ImageLoaderListener mImageLoaderListener;

    private UserCenter2345Library() {
    }

    public static UserCenter2345Library getInstance() {
        if (instance == null) {
            synchronized (UserCenter2345Library.class) {
                if (instance == null) {
                    instance = new UserCenter2345Library();
                }
            }
        }
        return instance;
    }

    public void addImageLoaderListener(ImageLoaderListener imageLoaderListener) {
        mImageLoaderListener = imageLoaderListener;
    }

    public ImageLoaderListener getImageLoaderListener() {
        return mImageLoaderListener;
    }
}
