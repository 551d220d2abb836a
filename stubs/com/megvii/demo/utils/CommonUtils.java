// Stand-in of the Megvii demo's utilities (com.megvii.demo): a bitmap as JPEG bytes.
package com.megvii.demo.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class CommonUtils {
    private CommonUtils() {
    }

    public static byte[] bmp2byteArr(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
