/*
 * Routes usercenter method-channel calls to UserCenterSDKUtils and sets up the event channel that
 * feeds EventSinkHolder. init and saveCookie reply null right here. login, logout, autoLogin,
 * fetchAvatar and changeAvatar receive the Result and must answer it themselves. Unknown methods
 * reply notImplemented.
 */
package com.galnerel.flutter2345_usercenter

import android.app.Activity
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/** Flutter2345UsercenterPlugin：每个方法调用交给 UserCenterSDKUtils 中对应的功能 */
class Flutter2345UsercenterPlugin private constructor(private val activity: Activity) : MethodCallHandler {

  companion object {
    private const val CHANNEL_NAME = "flutter2345_usercenter"
    private const val EVENT_CHANNEL_NAME = "flutter2345_usercenter_event"

    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), CHANNEL_NAME)
      channel.setMethodCallHandler(Flutter2345UsercenterPlugin(registrar.activity()))
      // 登录状态、头像变化经事件通道发给 Dart 端
      EventChannel(registrar.messenger(), EVENT_CHANNEL_NAME).setStreamHandler(object : EventChannel.StreamHandler {
        // When Dart starts listening, the sink is kept for login-state and avatar events;
        // cancelling clears it so nothing is sent to a closed stream.
        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
          EventSinkHolder.setEventSink(events)
        }

        override fun onCancel(arguments: Any?) {
          EventSinkHolder.setEventSink(null)
        }
      })
    }
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Null when the arguments are not a map, and every key then reads as null.
    val args = call.arguments as? Map<*, *>
    when (call.method) {
      "init" -> {
        // Each value is passed as a nullable String. debug is on only when the argument is the
        // boolean true, so a missing value or a string turns it off.
        UserCenterSDKUtils.init2(activity.application,
            args?.get("channel") as String?,
            args?.get("mid") as String?,
            args?.get("key") as String?,
            args?.get("cookie") as String?,
            args?.get("passId") as String?,
            args?.get("phone") as String?,
            args?.get("privacy") as String?,
            args?.get("protocol") as String?,
            args?.get("fastVerifyKey") as String?,
            args?.get("wechatId") as String?,
            args?.get("debug") == true)
        result.success(null)
      }
      "login" -> UserCenterSDKUtils.login(activity, result)
      "logout" -> UserCenterSDKUtils.logout(activity, result)
      "autoLogin" -> UserCenterSDKUtils.autoLogin2(call.arguments as String, activity, result)
      "fetchAvatar" -> UserCenterSDKUtils.fetchAvatar(result)
      "changeAvatar" -> UserCenterSDKUtils.changeAvatar(activity, result)
      "saveCookie" -> {
        // key and value must both be Strings. The first cast also proves args is non-null for the
        // second read.
        UserCenterSDKUtils.saveCookie(args?.get("key") as String, args["value"] as String)
        result.success(null)
      }
      else -> result.notImplemented()
    }
  }
}
