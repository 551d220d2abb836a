/*
 * Reports whether WRITE_EXTERNAL_STORAGE is granted, by way of PermissionUtil, which answers false
 * for a null context.
 */
package com.zendevan.utils;

import android.Manifest;
import android.content.Context;

import com.zendevan.util.PermissionUtil;

public class StoragePermissionChecker {

    public static boolean hasStoragePermission(Context context) {
        return PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
