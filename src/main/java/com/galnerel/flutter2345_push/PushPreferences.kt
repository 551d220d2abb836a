/*
 * Stores Int and Long values in the push plugin's private preferences file. putValue opens the
 * file itself on each call, so it works before initPrefs. Reading prefs before either call throws,
 * as any unset lateinit property does.
 */
package com.galnerel.flutter2345_push

import android.content.Context
import android.content.SharedPreferences

/**
 * 功能：推送插件的 SharedPreferences
 */
object PushPreferences {

    private const val PREFS_NAME = "flutter2345_push"

    lateinit var prefs: SharedPreferences
        private set

    fun initPrefs(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun putValue(context: Context, key: String, value: Any) {
        initPrefs(context)
        val editor = prefs.edit()
        // Any other value type throws IllegalArgumentException, and nothing is saved.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw IllegalArgumentException("SharedPreferences \u7c7b\u578b\u9519\u8bef")
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }
}
