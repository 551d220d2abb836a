package com.pelvivia.internal.identify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvivia.util.WlbDeviceUtils;
import com.pelvivia.util.encrypt.WlbMd5Utils;

import java.util.UUID;

/**
 * 设备标识：uid首次获取时生成并保存，之后每次返回同一个值；uuid是生成uid时的随机部分。
 */
public class WlbIdentifier {
    private static final String PREF_NAME = "wlb_identifier";
    private static final String KEY_UID = "wlb_uid";
    private static final String KEY_UUID = "wlb_uuid";

    public static synchronized String getOrCreateUID(Context context, String def) {
        if (context == null) {
            return def;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, "");
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        String uuid = UUID.randomUUID().toString();
        uid = WlbMd5Utils.md5String(WlbDeviceUtils.getAndroidIDUseCache(context, "") + uuid);
        if (TextUtils.isEmpty(uid)) {
            return def;
        }
        prefs.edit().putString(KEY_UUID, uuid).putString(KEY_UID, uid).commit();
        return uid;
    }

    /**
     * Returns the kept uuid, or def while no uid has been created yet.
     */
    public static String getUUID(Context context, String def) {
        if (context == null) {
            return def;
        }
        String uuid = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_UUID, "");
        return TextUtils.isEmpty(uuid) ? def : uuid;
    }
}
