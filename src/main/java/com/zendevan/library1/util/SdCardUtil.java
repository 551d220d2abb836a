/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.zendevan.library1.util;

import android.os.Environment;

public class SdCardUtil {

    public static boolean checkSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
