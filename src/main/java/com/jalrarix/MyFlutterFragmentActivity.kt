/*
 * Subclasses supply the FlutterView through createFlutterView, which is called once in onCreate.
 */
package com.jalrarix

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterView

/**
 * Flutter 宿主页：创建时通过 createFlutterView 取得 FlutterView，并作为插件注册表把它交给各插件
 */
abstract class MyFlutterFragmentActivity : FragmentActivity(), PluginRegistry {
    private var flutterView: FlutterView? = null

    abstract fun createFlutterView(context: Context?): FlutterView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterView = createFlutterView(this)
    }

    /**
     * The plugin key is ignored: every registrar returns this activity and the same view.
     * messenger() throws if it is called before onCreate has set the view.
     */
    override fun registrarFor(pluginKey: String?): PluginRegistry.Registrar {
        val host = this
        return object : PluginRegistry.Registrar {
            override fun activity(): Activity = host
            override fun messenger(): BinaryMessenger = flutterView!!
        }
    }
}
