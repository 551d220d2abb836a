/*
 * Reports how much pixel memory a bitmap holds; null counts as 0.
 */
package com.zendevan.library1.util;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Bytes the decoded bitmap holds.
     */
    public static long getBitmapsize(Bitmap bitmap) {
        // The long cast keeps row bytes times height from overflowing int.
        return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
    }
}
