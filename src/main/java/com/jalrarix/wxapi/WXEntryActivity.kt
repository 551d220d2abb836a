/*
 * Receives WeChat SDK callback intents and passes each one to as many as three consumers: the
 * Umeng share handler when WSShareApp.getApp() is non-null, a login API created when
 * EventSinkHolder reports WeChat login as active, and the shared WxUtils.iwxapi. onCreate and
 * onNewIntent run the same sequence on each incoming intent. The inner listener forwards SendAuth
 * responses to WeChatAuthHelper and WxLoginPlugin. Each of onReq, onResp and both Umeng dispatch
 * methods finishes the activity, so it closes after the first callback it handles.
 */
package com.jalrarix.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.core.share.WSShareApp
import app.wxlogin.WxLoginPlugin
import app.wxlogin.WxUtils
import com.galnerel.flutter2345_usercenter.EventSinkHolder
import com.galdetix.login.wechat.WeChatAuthHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.utils.SLog
import com.umeng.weixin.handler.UmengWXHandler
import com.umeng.weixin.umengwx.a_2
import com.umeng.weixin.umengwx.b_2
import com.umeng.weixin.umengwx.e_2
import com.zendevan.library1.UserCenterConfig

class WXEntryActivity : Activity(), e_2 {

    /*
    友盟
     */
    private var wxApi: IWXAPI? = null
    private var umengWXHandler: UmengWXHandler? = null

    /**
     * Handles requests and responses from both the login API and WxUtils.iwxapi, logging each
     * before finishing the activity.
     */
    private inner class WxApiEventListener : IWXAPIEventHandler {
        override fun onReq(req: BaseReq?) {
            Log.d("onReq", "$req")
            finish()
        }

        override fun onResp(resp: BaseResp?) {
            Log.d("onResp", "$resp")
            // Only authorization responses reach WeChatAuthHelper and WxLoginPlugin; any other
            // response type is logged and the activity still closes.
            if (resp is SendAuth.Resp) {
                WeChatAuthHelper.onAuthResp(resp)
                WxLoginPlugin.onResponse(resp)
            }
            finish()
        }
    }

    private val mIWXAPIEventHandler = WxApiEventListener()

    private fun umengShareOnCreate(savedInstanceState: Bundle?) {
        SLog.I("WXCallbackActivity onCreate")
        val api = UMShareAPI.get(getApplicationContext())
        SLog.I("WXCallbackActivity mWxHandler：$umengWXHandler")
        umengWXHandler = api.getHandler(SHARE_MEDIA.WEIXIN) as UmengWXHandler
        umengWXHandler?.onCreate(getApplicationContext(),
            PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN)
        )
        handleUmengIntent(getIntent())
    }

    private fun umengShareOnNewIntent(intent: Intent?) {
        SLog.I("WXCallbackActivity onNewIntent")
        // Replaces the stored intent so that later getIntent calls see the newest callback.
        setIntent(intent)
        umengWXHandler = UMShareAPI.get(getApplicationContext())
            .getHandler(SHARE_MEDIA.WEIXIN) as UmengWXHandler
        umengWXHandler?.onCreate(getApplicationContext(),
            PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN)
        )
        if (intent != null) {
            handleUmengIntent(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (WSShareApp.getApp() != null) {
            umengShareOnCreate(savedInstanceState)
        }

        if (EventSinkHolder.isWeChatLoginActive()){
            // wxApi is created only here, so onNewIntent uses the login path only if login was
            // active when the activity was first created.
            wxApi = WXAPIFactory.createWXAPI(this, UserCenterConfig.WECHAT_APP_ID, false)
            intent?.let {
                wxApi?.let {
                    WeChatAuthHelper.handleIntent(this.intent, mIWXAPIEventHandler, wxApi!!)
                }
            }
        }
        // Runs whatever the two branches above decided; if WxUtils.iwxapi is null, this step is
        // skipped.
        val api = WxUtils.iwxapi
        api?.handleIntent(this.intent,mIWXAPIEventHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        if (WSShareApp.getApp() != null) {
            umengShareOnNewIntent(intent)
        }
        intent?.let {
            wxApi?.let {
                WeChatAuthHelper.handleIntent(intent, mIWXAPIEventHandler, wxApi!!)
            }
        }
        super.onNewIntent(intent)
        val api = WxUtils.iwxapi
        api?.handleIntent(intent,mIWXAPIEventHandler)
    }

    /**
     * 友盟
     */
    protected fun handleUmengIntent(intent: Intent) {
        val api = umengWXHandler?.getWXApi()
        // Registers this activity as the handler, so Umeng results come back through the two a
        // overrides below.
        api?.handleIntent(intent, this)
    }

    /**
     * A null result is dropped, but the activity finishes either way.
     */
    override fun a(result: b_2?) {
        SLog.I("WXCallbackActivity 分发回调")
        result?.let { umengWXHandler?.getWXEventHandler()?.a(it) }
        finish()
    }

    override fun a(event: a_2) {
        umengWXHandler?.getWXEventHandler()?.a(event)
        finish()
    }
}
