/*
 * Connects a Flutter method channel to WeChat authorization. "WXRegister" passes the app id to
 * WxUtils.register, and "WXAuthor" sends an auth request and keeps the channel result in the
 * shared static sResult. WeChat later answers through onResponse, which posts the reply to the
 * main thread and clears sResult, so only one authorization waits at a time. WXRegister has to
 * come first: without it, WxUtils has no API object and WXAuthor is answered with
 * REQUEAT_FAIL_RESULT.
 */
package app.wxlogin

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * 微信授权登录的 Flutter 插件
 */
class WxLoginPlugin(private val activity: Activity) : MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "Flutter2345BindwxPlugin"

        private const val DENIED_RESULT = -1    //拒绝
        private const val CANCEL_RESULT = -2   //取消
        private const val OTHER_RESULT = -3   //其他
        const val NOT_INSTALL = -6   //未安装

        const val REQUEAT_SUCCESS_RESULT = 1
        const val REQUEAT_FAIL_RESULT = 0 //失败

        /**
         * Shared by onMethodCall and onResponse; it is set to null after each answer so one Result
         * is never answered twice.
         */
        var sResult: MethodChannel.Result? = null

        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = MethodChannel(registrar.messenger(), "flutter2345_bindwx")
            channel.setMethodCallHandler(WxLoginPlugin(registrar.activity()))
        }

        fun onResponse(resp: BaseResp?) {
            when {
                // A null resp also lands here, because its errCode reads as null. Any non-OK code
                // is sent to Flutter unchanged, as the SDK's own error code.
                resp?.errCode != BaseResp.ErrCode.ERR_OK -> {
                    // The reply is posted to the main looper, so it is safe whatever thread
                    // onResponse is called on.
                    Handler(Looper.getMainLooper()).post {
                        sResult?.success(resp?.errCode)
                        sResult = null
                    }
                }
                // Only successful responses reach this branch; for a SendAuth response, Flutter
                // receives the auth code string.
                resp?.getType() == ConstantsAPI.COMMAND_SENDAUTH -> {
                    Log.d(TAG, "微信登录操作.....")
                    val authCode = (resp as SendAuth.Resp).code
                    Log.d(TAG, "code:------>received")
                    Handler(Looper.getMainLooper()).post {
                        sResult?.success(authCode)
                        sResult = null
                    }
                }
                else -> {
                    // Successful responses of any other type are answered with OTHER_RESULT (-3).
                    Handler(Looper.getMainLooper()).post {
                        sResult?.success(OTHER_RESULT)
                        sResult = null
                    }
                }
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if ("WXAuthor" == call.method) {
            // A call still waiting for WeChat is superseded by this one and answered as cancelled.
            sResult?.success(CANCEL_RESULT)
            sResult = result
            // NOT_INSTALL and a request that could not be sent are answered here. After a sent
            // request, the result stays pending until onResponse.
            val requestResult = WxUtils.requestAuthor(activity)
            // REQUEAT_SUCCESS_RESULT (1) is the only outcome that leaves sResult pending.
            if (requestResult == NOT_INSTALL || requestResult == REQUEAT_FAIL_RESULT){
                sResult?.success(requestResult)
                sResult = null
            }
        } else if ("WXRegister" == call.method) {
            System.out.print("WXRegister")
            val arg = call.arguments
            // A null or non-String argument is answered false and nothing is registered.
            if (arg != null && arg is String) {
                WxUtils.register(activity, arg)
                activity.runOnUiThread { result.success(true) }
            } else {
                result.success(false)
            }
        } else {
            result.notImplemented()
        }
    }
}
