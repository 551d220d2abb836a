/*
 * Single-method callback that loads the image at a URL string into a given ImageView.
 */
package com.zendevan.listener;

import android.widget.ImageView;

public interface ImageLoaderListener {
    public void loadImage(ImageView imageView, String imageUrl);
}
