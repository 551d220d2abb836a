/*
 * Reads the settings the hot-patch check needs: the distribution channel through ChannelReaderUtil
 * and an upgrade key from the application's manifest meta-data, which is cached after it is found.
 * It can also wrap the default uncaught-exception handler in a FinalizerTimeoutHandler.
 */
package com.jalrarix

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.leon.channel.helper.ChannelReaderUtil

class AppUtils {
    companion object {
        private var upgradeAppKey: String? = null
        private const val S_UPGRADE_APP_KEY = "UPGRADE_APP_KEY"

        fun getChannel(context: Context?): String? {
            if (context == null) return null
            var channel: String?
            try {
                channel = ChannelReaderUtil.getChannel(context)
                // An empty channel falls back to "test", while any exception while reading it
                // yields null.
                if (TextUtils.isEmpty(channel)) {
                    channel = "test"//默认
                }
            } catch (e: Exception) {
                e.printStackTrace()
                channel = null
            }
            return channel
        }

        @Throws(PackageManager.NameNotFoundException::class)
        fun getUpgradeKey(application: Application): String? {
            // Meta-data is read again on every call while the cached key is still null or empty.
            if (TextUtils.isEmpty(upgradeAppKey)) {
                val appInfo = application.packageManager
                        .getApplicationInfo(application.packageName,
                                PackageManager.GET_META_DATA)
                upgradeAppKey = appInfo?.metaData?.getString(S_UPGRADE_APP_KEY)
            }
            return upgradeAppKey
        }

        /**
         * 忽略 FinalizerWatchdogDaemon 线程的 TimeoutException，其余异常交给原有的处理器
         */
        fun fixFinalizerWatchDogDaemonBug() {
            val defHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The previous handler is passed in so all other exceptions still reach it.
            Thread.setDefaultUncaughtExceptionHandler(FinalizerTimeoutHandler(defHandler))
        }
    }
}
