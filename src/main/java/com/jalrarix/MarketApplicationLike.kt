/*
 * Runs at application start: after the base onCreate, it calls
 * AppUtils.fixFinalizerWatchDogDaemonBug and then starts PushSdk with the application.
 */
package com.jalrarix

import android.app.Application
import com.galdetix.magician.entry.ApplicationLike
import com.galdetix.pushlibrary.core.PushSdk

/**
 * MainApplication 按类名加载的代理，启动时初始化应用
 */
class MarketApplicationLike(application: Application) : ApplicationLike(application) {
    override fun onCreate() {
        super.onCreate()
        AppUtils.fixFinalizerWatchDogDaemonBug()
        PushSdk.getInstance().init3(application)
    }
}
