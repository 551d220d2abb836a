/*
 * Tests the WeChat login plugin and WxUtils under Robolectric, with no WeChat app present. One
 * test drives the plugin's method channel through a FlutterView and records every answer. One
 * checks that register adds a single refresh receiver and that unRegister removes it and clears
 * iwxapi. One delivers auth responses the way the WeChat SDK does, into WXEntryActivity, and
 * checks that they answer the call kept in WxLoginPlugin.sResult. Tests that register end with
 * WxUtils.unRegister, leaving no registration behind.
 */
package app.wxlogin

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.jalrarix.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WxLoginPluginTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Counts the app's registered receivers whose filter has ACTION_REFRESH_WXAPP.
     */
    private fun refreshReceivers() =
        shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(ConstantsAPI.ACTION_REFRESH_WXAPP) }

    /**
     * Records, in call order, each success value as it is, each error as "error" plus its code,
     * and each not-implemented answer as "notImplemented".
     */
    private fun answersInto(answers: MutableList<Any?>) = object : MethodChannel.Result {
        override fun success(result: Any?) { answers.add(result) }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
            answers.add("error $errorCode")
        }
        override fun notImplemented() { answers.add("notImplemented") }
    }

    @Test
    fun everyCallIsAnsweredWhenWeChatCannotAnswerIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = FlutterView(activity)
        WxLoginPlugin.registerWith(object : PluginRegistry.Registrar {
            override fun activity(): Activity = activity
            override fun messenger(): BinaryMessenger = view
        })
        val answers = mutableListOf<Any?>()
        val result = answersInto(answers)
        val waiting = mutableListOf<Any?>()
        WxLoginPlugin.sResult = answersInto(waiting) // a login still waiting for WeChat
        // Expected answers, in order: WXRegister with no app id gives false; WXAuthor before any
        // register gives REQUEAT_FAIL_RESULT; WXRegister with an id gives true; WXAuthor then
        // gives NOT_INSTALL, since WeChat is not installed here; WXShare is not implemented.
        view.invokeMethod("flutter2345_bindwx", "WXRegister", null, result)
        view.invokeMethod("flutter2345_bindwx", "WXAuthor", null, result) // before register
        view.invokeMethod("flutter2345_bindwx", "WXRegister", "wx0123456789abcdef", result)
        view.invokeMethod("flutter2345_bindwx", "WXAuthor", null, result)
        view.invokeMethod("flutter2345_bindwx", "WXShare", null, result)
        // Idling the main looper lets answers posted to the main thread arrive before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle()
        // The call that was already waiting got the user-cancel code once, and sResult was cleared
        // afterwards.
        assertEquals(listOf<Any?>(BaseResp.ErrCode.ERR_USER_CANCEL), waiting)
        assertEquals(
            listOf(false, WxLoginPlugin.REQUEAT_FAIL_RESULT, true, WxLoginPlugin.NOT_INSTALL, "notImplemented"),
            answers
        )
        assertNull(WxLoginPlugin.sResult)
        WxUtils.unRegister(app)
    }

    @Test
    fun registerAgainAfterUnregisterRegistersTheReceiverAndReleasesAgain() {
        WxUtils.register(app, "wx0123456789abcdef")
        WxUtils.unRegister(app)
        assertEquals(0, refreshReceivers())

        // Registering again after unRegister must add exactly one receiver.
        WxUtils.register(app, "wx0123456789abcdef")
        assertNotNull(WxUtils.iwxapi)
        assertEquals(1, refreshReceivers())
        WxUtils.unRegister(app)
        assertNull(WxUtils.iwxapi)
        assertEquals(0, refreshReceivers())
    }

    /** WeChat (not here) answers through the SDK's own channel into the app's WXEntryActivity. */
    private fun deliverFromWeChat(resp: BaseResp) {
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            bundle = Bundle().also { resp.toBundle(it) }
        })
        // WeChat marks what it sends with its token
        val intent = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        // Building the entry activity with the intent the SDK started is what hands the response
        // on; the activity is expected to finish itself afterwards.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, entry.isFinishing)
    }

    @Test
    fun authResponseAtWXEntryActivityAnswersThePendingCall() {
        WxUtils.register(app, "wx0123456789abcdef")
        val answers = mutableListOf<Any?>()
        val pending = answersInto(answers)
        WxLoginPlugin.sResult = pending
        deliverFromWeChat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "auth-code" })
        // sResult is set again because answering the first response cleared it.
        WxLoginPlugin.sResult = pending
        deliverFromWeChat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals(listOf<Any?>("auth-code", BaseResp.ErrCode.ERR_USER_CANCEL), answers)
        assertNull(WxLoginPlugin.sResult)
        WxUtils.unRegister(app)
    }
}
