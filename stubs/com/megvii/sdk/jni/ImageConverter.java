// Stand-in of the Megvii SDK's native image converter (com.megvii.sdk.jni): crops a rectangle out of
// an NV21 camera frame into a bitmap, scaled to a target width when one is given (> 0).
package com.megvii.sdk.jni;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class ImageConverter {
    private ImageConverter() {
    }

    public static Bitmap cropToBitmap(byte[] nv21, int width, int height, Rect rect, int targetWidth) {
        Rect crop = new Rect(rect);
        if (nv21 == null || !crop.intersect(0, 0, width, height)) {
            return null;
        }
        int[] colors = new int[crop.width() * crop.height()];
        int i = 0;
        for (int y = crop.top; y < crop.bottom; y++) {
            for (int x = crop.left; x < crop.right; x++) {
                int luma = nv21[y * width + x] & 0xff;
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                colors[i++] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        if (targetWidth > 0 && targetWidth != crop.width()) {
            int targetHeight = Math.max(1, crop.height() * targetWidth / crop.width());
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }
        return bitmap;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
