/*
 * Static read and write helpers over one private SharedPreferences file, reached through the
 * Application held by PushSdk. When the key is empty or no Application is set, every getter
 * returns its type's zero, or "" for strings, and ignores the caller's default. The default is
 * used only when the file is reachable but lacks the key: getInt("x", 5) returns 5 there and 0
 * without an Application. Writers skip empty keys, and for strings also null values.
 */
package com.galdetix.pushlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.pushlibrary.core.PushSdk;

public class PreferenceUtils {
    private static final String PREF_NAME = "com_galdetix_pushlibrary";
    /**
     * Also used as map keys in RegIdSubmitter's params.
     */
    public static final String KEY_JPUSH_REGISTER_ID = "push_sdk_sp_key_jpush_register_id";
    public static final String KEY_WLB_UID = "push_sdk_sp_key_wlb_uid";

    public static final String KEY_STATISTIC_STATE = "push_sdk_sp_key_statistic_state";
    private PreferenceUtils() {

    }

    public static boolean getBoolean(String key, boolean bDefault) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        boolean bResult = false;
        SharedPreferences prefs = getPrefs(PREF_NAME);
        if (prefs != null) {
            bResult = prefs.getBoolean(key, bDefault);
        }
        return bResult;
    }

    public static void putBoolean(String key, boolean bValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = getEditor(PREF_NAME);
        if (edit != null) {
            edit.putBoolean(key, bValue);
            commitEditor(edit);
        }
    }

    public static void putString(String key, String strValue) {
        if (TextUtils.isEmpty(key) || strValue == null) {
            return;
        }
        SharedPreferences.Editor edit = getEditor(PREF_NAME);
        if (edit != null) {
            edit.putString(key, strValue);
            commitEditor(edit);
        }
    }

    public static int getInt(String key, int iDefault) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int iResult = 0;
        SharedPreferences prefs = getPrefs(PREF_NAME);
        if (prefs != null) {
            iResult = prefs.getInt(key, iDefault);
        }
        return iResult;
    }

    public static void putInt(String key, int iValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = getEditor(PREF_NAME);
        if (edit != null) {
            edit.putInt(key, iValue);
            commitEditor(edit);
        }
    }

    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = getEditor(PREF_NAME);
        if (edit != null) {
            edit.remove(key);
            commitEditor(edit);
        }
    }

    public static long getLong(String key, long lDefault) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        long lResult = 0;
        SharedPreferences prefs = getPrefs(PREF_NAME);
        if (prefs != null) {
            lResult = prefs.getLong(key, lDefault);
        }
        return lResult;
    }

    /**
     * Starts as "" so an empty key returns "", but a missing key returns defValue, which may be
     * null.
     */
    public static String getString(String key, String defValue) {
        String str = "";
        if (TextUtils.isEmpty(key)) {
            return str;
        }
        SharedPreferences prefs = getPrefs(PREF_NAME);
        if (prefs != null) {
            str = prefs.getString(key, defValue);
        }
        return str;
    }

    public static float getFloat(String key, float fDefault) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        float fResult = 0.0f;
        SharedPreferences prefs = getPrefs(PREF_NAME);
        if (prefs != null) {
            fResult = prefs.getFloat(key, fDefault);
        }
        return fResult;
    }

    public static void putLong(String key, long lValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = getEditor(PREF_NAME);
        if (edit != null) {
            edit.putLong(key, lValue);
            commitEditor(edit);
        }
    }

    /**
     * apply returns at once and writes to disk in the background; commit writes synchronously and
     * returns a success flag, which is not checked here.
     */
    private static void commitEditor(SharedPreferences.Editor edit) {
        if (edit != null) {
            int currentapiVersion = Build.VERSION.SDK_INT;// API 14 及以上使用 apply 提交
            if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                edit.apply();
            } else {
                edit.commit();
            }
        }

    }

    /**
     * Each call opens a new editor, so every put method makes its own separate write.
     */
    private static SharedPreferences.Editor getEditor(String prefName) {
        SharedPreferences prefs = getPrefs(prefName);
        if (prefs == null) {
            return null;
        }
        return prefs.edit();
    }

    public static void putFloat(String key, float fValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = getEditor(PREF_NAME);
        if (edit != null) {
            edit.putFloat(key, fValue);
            commitEditor(edit);
        }

    }

    /**
     * Returns false for an empty file name or key, or when no Application is set.
     */
    private static boolean containsKey(String prefName, String key) {
        boolean bContain = false;
        if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences prefs = getPrefs(prefName);
        if (prefs != null) {
            bContain = prefs.contains(key);
        }
        return bContain;
    }

    /**
     * Returns null until PushSdk holds an Application, which is what turns every public getter and
     * setter into a no-op at that point.
     */
    private static SharedPreferences getPrefs(String prefName) {
        if (PushSdk.getInstance().getApplication() == null ||
                TextUtils.isEmpty(prefName)) {
            return null;
        }
        return  PushSdk.getInstance().getApplication().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
