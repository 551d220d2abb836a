/*
 * Holds the process-wide WeChat API state in a companion object. register creates the IWXAPI once,
 * registers the app id, and listens for the refresh broadcast so it can register again.
 * requestAuthor sends a SendAuth request with the userinfo scope and maps the outcome to
 * WxLoginPlugin codes. unRegister drops the receiver and the API, so a later register builds both
 * anew.
 */
package app.wxlogin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WxUtils{
    companion object {
        private const val SCOPE_VALUE = "snsapi_userinfo"

        /**
         * Null until register runs and again after unRegister.
         */
        var iwxapi: IWXAPI? = null
        private var mBroadcastReceiver: BroadcastReceiver? = null
        /**
         * True only while the receiver is registered, so unregisterReceiver is called only for a
         * registered receiver.
         */
        private var isRegister = false

        fun unRegister(context: Context) {
            try {
                if (isRegister) {
                    if (null != mBroadcastReceiver) {
                        context.unregisterReceiver(mBroadcastReceiver)
                    }
                    iwxapi = null
                    mBroadcastReceiver = null
                    isRegister = false
                }
            } catch (e: Exception) {
                println(e.message)
            }
        }

        fun register(context: Context, appId: String) {
            print("register appId:" + appId)
            // While an API exists, a later call with a different appId changes nothing.
            if (iwxapi == null) {
                print("WXRegister innner")
                iwxapi = WXAPIFactory.createWXAPI(context, appId, true)
                iwxapi?.registerApp(appId)
                mBroadcastReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        // Each refresh broadcast registers the same appId again.
                        iwxapi?.registerApp(appId)
                    }
                }
                if (!isRegister) {
                    context.registerReceiver(
                        mBroadcastReceiver,
                        IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP)
                    )
                    isRegister = true
                }
            }
        }

        fun requestAuthor(context: Context): Int {
            // A null iwxapi does not count as "not installed"; sendReq then yields null, and the
            // method returns REQUEAT_FAIL_RESULT.
            if (iwxapi?.isWXAppInstalled == false){
                Log.d("WxUtils", "您还未安装微信客户端")
                return WxLoginPlugin.NOT_INSTALL
            }
            val req = SendAuth.Req()
            req.scope = SCOPE_VALUE
            return if (iwxapi?.sendReq(req) == true)
                WxLoginPlugin.REQUEAT_SUCCESS_RESULT
            else
                WxLoginPlugin.REQUEAT_FAIL_RESULT
        }
    }
}
