package com.pelvivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvivia.WlbConfigure;

/**
 * 项目信息：项目名取自manifest的meta-data WLB_PROJECT_NAME；首次安装渠道在第一次读到主渠道号时保存。
 */
public class WlbProjectInfoUtils {
    private static final String META_PROJECT_NAME = "WLB_PROJECT_NAME";
    private static final String PREF_NAME = "wlb_project_info";
    private static final String KEY_FIRST_CHANNEL = "first_install_channel";

    public static String getProjectName(Context context, String def) {
        if (context == null) {
            return def;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String name = metaData != null ? metaData.getString(META_PROJECT_NAME) : null;
            return TextUtils.isEmpty(name) ? def : name;
        } catch (Exception e) {
            return def;
        }
    }

    public static String getFirstInstallChannel(Context context, String def) {
        if (context == null) {
            return def;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String channel = prefs.getString(KEY_FIRST_CHANNEL, "");
        if (TextUtils.isEmpty(channel)) {
            channel = WlbConfigure.getMainChannel();
            if (TextUtils.isEmpty(channel)) {
                return def;
            }
            prefs.edit().putString(KEY_FIRST_CHANNEL, channel).apply();
        }
        return channel;
    }
}
