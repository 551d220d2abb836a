/*
 * Sets the launcher's badge number on devices whose manufacturer string contains "HUAWEI" by
 * calling a content-provider method with the package, launcher activity and count in a Bundle; on
 * any other device it does nothing.
 */
package com.galnerel.flutter2345_push

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle

/**
 * 功能：华为角标工具类
 */
object HuaweiBadgeHelper {

    // 华为baseurl
    private const val BADGE_PROVIDER_URI = "content://com.huawei.android.launcher.settings/badge/"
    private const val CHANGE_BADGE_METHOD = "change_badge"
    private const val KEY_PACKAGE = "package"
    private const val KEY_CLASS = "class"
    private const val KEY_BADGE_NUMBER = "badgenumber"
    private const val LAUNCHER_ACTIVITY = "com.jalrarix.MainActivity"

    /**
     * 更新发送桌面角标
     * @param context Context
     * @param count 角标数字，0：清除角标效果
     */
    fun updateBadgeCount(context: Context?, count: Int) {
        // A null context or negative count is ignored; zero is passed through and clears the
        // badge.
        if (context == null || count < 0) {
            return
        }
        try {
            val brand = Build.MANUFACTURER
            // The match is case-sensitive.
            if (brand.contains("HUAWEI")) {
                val bundle = Bundle()
                bundle.putString(KEY_PACKAGE, "com.jalrarix")
                bundle.putString(KEY_CLASS, LAUNCHER_ACTIVITY)
                bundle.putInt(KEY_BADGE_NUMBER, count)
                // The provider reads the three Bundle keys above; the extras argument is null.
                context.contentResolver.call(Uri.parse(BADGE_PROVIDER_URI) , CHANGE_BADGE_METHOD, null, bundle)
            }
        } catch (e: Exception) {
            // Any failure is only printed, so callers never see an exception.
            e.printStackTrace()
        }
    }

}
