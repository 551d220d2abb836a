/*
 * Counts distinct calendar days on which a request was recorded and reports when that count passes
 * 30. recordRequest compares the stored last-request time with now and, on a new day, increments
 * the day count and stores the new time. isLimitReached reads the count, and resetRequests zeroes
 * it and stamps the current time. All values live in PushPreferences, read through getValue, which
 * initializes the preferences first.
 */
package com.galnerel.flutter2345_push

import android.content.Context
import java.util.Calendar
import java.util.Date

/**
 * 功能：记录权限请求的活跃天数
 */
object PermissionRequestTracker {

    /**
     * 时间限制，请求时的时间
     */
    const val REQUEST_TIMES_KEY = "premession_reuqest_times"

    /**
     * 请求次数
     */
    const val ACTIVE_DAYS_KEY = "premession_reuqest_active_days"

    /**
     * 最多请求天数
     */
    private const val MAX_ACTIVE_DAYS: Int = 30

    /**
     * 功能：记录请求天数
     * @param context Context?
     */
    fun recordRequest(context: Context?) {
        if (context != null) {
            // With no stored time the default 0 is 1 January 1970, so the first call always counts
            // as a new day.
            val lastTime: Long = getValue(context, REQUEST_TIMES_KEY, 0L)
            val nowTime = Date().time
            // 判断时间不为同一天
            if (daysBetween(lastTime, nowTime) != 0) {
                // 请求次数+1
                val activeDays = getValue(context, ACTIVE_DAYS_KEY, 0) + 1
                PushPreferences.putValue(context, ACTIVE_DAYS_KEY, activeDays)
                PushPreferences.putValue(context, REQUEST_TIMES_KEY, Date().time)
            }
        }
    }

    /**
     * 功能：判断是否请求上限
     * @param context Context?
     * @return Boolean
     */
    fun isLimitReached(context: Context?): Boolean {
        if (context != null) {
            val activeDays = getValue(context, ACTIVE_DAYS_KEY, 0)
            // Strictly greater, so the limit is reached on the 31st recorded day.
            if (activeDays > MAX_ACTIVE_DAYS) {
                return true
            }
        }
        return false
    }

    /**
     * 功能：重置数据
     * @param context Context?
     */
    fun resetRequests(context: Context?) {
        if (context != null) {
            PushPreferences.putValue(context, ACTIVE_DAYS_KEY, 0)
            // Stamping now means a recordRequest later the same day does not count that day.
            PushPreferences.putValue(context, REQUEST_TIMES_KEY, Date().time)
        }
    }

    /**
     * 功能：按类型从 SharedPreferences 读取值
     */
    private inline fun <reified T> getValue(context: Context, key: String, default: T): T {
        // Must run before prefs is read.
        PushPreferences.initPrefs(context)
        val prefs = PushPreferences.prefs
        val value: Any? = when (T::class) {
            Int::class -> prefs.getInt(key, default as? Int ?: 0)
            String::class -> prefs.getString(key, default as? String ?: "")
            Long::class -> prefs.getLong(key, default as? Long ?: 0L)
            Float::class -> prefs.getFloat(key, default as? Float ?: 0.0f)
            Boolean::class -> prefs.getBoolean(key, default as? Boolean ?: false)
            else -> throw IllegalArgumentException("SharedPreferences \u7c7b\u578b\u9519\u8bef")
        }
        return value as T
    }

    /**
     * 获取时间差天数
     *
     * @param lastTime 上次请求时间
     * @param nowTime 当前时间
     * @return Int
     */
    private fun daysBetween(lastTime: Long, nowTime: Long): Int {
        val lastCal = Calendar.getInstance()
        lastCal.time = Date(lastTime)
        val nowCal = Calendar.getInstance()
        nowCal.time = Date(nowTime)

        val lastDay = lastCal.get(Calendar.DAY_OF_YEAR)
        val nowDay = nowCal.get(Calendar.DAY_OF_YEAR)
        var lastYear = lastCal.get(Calendar.YEAR)
        val nowYear = nowCal.get(Calendar.YEAR)

        // Day-of-year values are taken in the device's default time zone, so the result counts
        // calendar days, not 24-hour spans.
        return if (lastYear == nowYear) {
            nowDay - lastDay
        } else {
            // 累加跨越年份的天数（闰年366天）
            var yearDays = 0
            while (lastYear < nowYear) {
                // Adds each whole year from lastYear up to nowYear; e.g. 31 Dec 2024 (day 366) to
                // 1 Jan 2025 gives 1 - 366 + 366 = 1.
                yearDays += if (lastYear % 4 == 0 && lastYear % 100 != 0 || lastYear % 400 == 0) 366 else 365
                lastYear++
            }
            nowDay - lastDay + yearDays
        }
    }

}
