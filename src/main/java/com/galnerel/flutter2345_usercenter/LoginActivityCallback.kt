package com.galnerel.flutter2345_usercenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zendevan.callback.ILoginCallBack
import com.zendevan.library1.model.User

/**
 * 登录页回调：登录成功时把登录结果回复给 Dart 端；协议、隐私政策点击时打开对应页面
 */
class LoginActivityCallback(private val activity: Activity) : ILoginCallBack {

    override fun onLoginSuccess(cookie: String?, user: User?, loginType: Int) {
        // The reply is cleared first, so closing the login page afterwards does not answer -1.
        val result = UserCenterSDKUtils.mResult
        UserCenterSDKUtils.mResult = null
        result?.success(mapOf(
                "cookie" to cookie,
                "loginType" to loginType,
                "id" to user?.id,
                "username" to user?.username,
                "phone" to user?.phone,
                "nickname" to user?.nickname,
                "avatar" to user?.avatar))
    }

    override fun onProtocolClick(url: String?) {
        openUrl(UserCenterSDKUtils.protocolUrl)
    }

    override fun onPrivacyClick(url: String?) {
        openUrl(UserCenterSDKUtils.privacyUrl)
    }

    override fun onOperatorProtocolClick(protocolName: String?, protocolUrl: String?) {
        if (protocolUrl != null) {
            openUrl(protocolUrl)
        }
    }

    override fun toFinishHostActivity() {
        // The host is the Flutter page, which waits for the login result: it stays open.
    }

    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
