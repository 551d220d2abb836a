/*
 * Serves as the Flutter view in MainActivity; non-null views are checked exactly as FlutterView
 * does.
 */
package com.jalrarix

import android.content.Context
import android.view.View
import io.flutter.view.FlutterView

/**
 * view 为 null 时直接返回 false，不交给 FlutterView 处理
 **/
class MyFlutterView(context: Context?) : FlutterView(context) {
    override fun checkInputConnectionProxy(view: View?): Boolean {
        if (view == null) return false
        return super.checkInputConnectionProxy(view)
    }
}
