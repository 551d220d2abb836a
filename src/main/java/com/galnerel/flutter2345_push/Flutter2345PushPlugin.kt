/*
 * Answers three method-channel calls from Dart: set the app badge count, show the
 * notification-permission dialog, and clear the record of past dialog requests. The dialog path
 * first asks PermissionRequestTracker whether the limit is reached, then records the request and
 * shows the dialog. resetRequests clears that record so the dialog can appear again. Each
 * registration creates one plugin holding the activity and the last dialog shown.
 */
package com.galnerel.flutter2345_push

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/** Flutter2345PushPlugin：华为角标、通知权限弹窗及其请求记录 */
class Flutter2345PushPlugin private constructor(private val activity: Activity) : MethodCallHandler {

  /**
   * The last dialog shown, kept so that a second call while it is showing is refused.
   */
  private var notificationDialog: NotificationDialog? = null

  companion object {
    private const val CHANNEL_NAME = "flutter2345_push"
    private const val METHOD_UPDATE_BADGE_COUNT = "updateBadgeCount"
    private const val METHOD_SHOW_NOTIFICATION_DIALOG = "showNotificationDialog"
    private const val METHOD_RESET_REQUESTS = "resetRequests"
    private const val DIALOG_TAG = "NotificationDialog"

    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), CHANNEL_NAME)
      channel.setMethodCallHandler(Flutter2345PushPlugin(registrar.activity()))
    }
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      METHOD_UPDATE_BADGE_COUNT -> {
        // Arguments that are not an Int, null included, send -1 to the badge helper.
        HuaweiBadgeHelper.updateBadgeCount(activity, call.arguments as? Int ?: -1)
        result.success(null)
      }
      // Dart receives true when a dialog was shown and false when the call was refused.
      METHOD_SHOW_NOTIFICATION_DIALOG -> result.success(showNotificationDialog())
      METHOD_RESET_REQUESTS -> {
        PermissionRequestTracker.resetRequests(activity)
        result.success(null)
      }
      else -> result.notImplemented()
    }
  }

  /**
   * 未达到请求上限时记录本次请求并弹出通知权限弹窗，返回是否弹出
   */
  private fun showNotificationDialog(): Boolean {
    // Refused while the previous dialog still reports itself showing, or once the tracker says the
    // limit is reached; a refused call records nothing.
    if (notificationDialog?.showing == true || PermissionRequestTracker.isLimitReached(activity)) {
      return false
    }
    // The request is recorded before the dialog shows, so it counts even if the user only closes
    // the dialog.
    PermissionRequestTracker.recordRequest(activity)
    val dialog = NotificationDialog()
    dialog.setOnNotificationConfirmClickListener(object : NotificationDialog.OnNotificationClickListener {
      override fun onPositiveClick(v: View) {
        dialog.dismissAllowingStateLoss()
        openNotificationSettings()
      }

      override fun onNegativeClick(v: View) {
        dialog.dismissAllowingStateLoss()
      }

      override fun onCloseClick(v: View) {
        dialog.dismissAllowingStateLoss()
      }
    })
    // The host activity must be a FragmentActivity for this cast to hold.
    dialog.show((activity as FragmentActivity).supportFragmentManager, DIALOG_TAG)
    notificationDialog = dialog
    return true
  }

  /** 打开本应用的通知设置页 */
  private fun openNotificationSettings() {
    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    activity.startActivity(intent)
  }
}
