/*
 * Starts MainActivity under MainApplication as the host and uses its FlutterView as the Dart side
 * of flutter2345_usercenter. call sends a method with an Answer that holds "none" until replied,
 * and a sink on the event channel collects events in order. Each page the SDK starts is built by
 * open, set up and kept in pages; destroyFinishedPages destroys those that have finished, as
 * Android would, so replies and events that depend on a page closing are sent. startApp points
 * push.report.url at a free local port that nothing listens on, runs init with MID and checks that
 * UserCenterConfig took it; clearReport removes the property.
 */
package com.galnerel.flutter2345_usercenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.CookieManager
import android.widget.EditText
import com.jalrarix.MainActivity
import com.jalrarix.MainApplication
import com.zendevan.R
import com.zendevan.UcTestBase
import com.zendevan.UserCenterSDK
import com.zendevan.activity.ChangeAvatorActivity
import com.zendevan.activity.UCLoginActivity
import com.zendevan.library1.UserCenterConfig
import com.zendevan.library1.model.UcLoginType
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.ServerSocket

/** flutter2345_usercenter as the app registers it: MainActivity's FlutterView plays the Dart side. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class UserCenterPluginTest : UcTestBase() {
    private lateinit var view: FlutterView
    private lateinit var host: MainActivity
    /**
     * Values from the event channel in arrival order: booleans for login state and strings for a
     * new avatar.
     */
    private val events = mutableListOf<Any?>()
    /**
     * Controllers of the started pages, needed to destroy them later.
     */
    private val pages = mutableListOf<ActivityController<out Activity>>()

    /** The answer the Dart side got, "none" while it waits. */
    private class Answer : MethodChannel.Result {
        // "none" tells a call still waiting from one answered with null.
        var value: Any? = "none"
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { value = "error $errorCode" }
        override fun notImplemented() { value = "notImplemented" }
    }

    private fun call(method: String, arguments: Any? = null) =
        Answer().also { view.invokeMethod("flutter2345_usercenter", method, arguments, it) }

    /** The next page the SDK started, kept so that a finished page can be destroyed as Android would. */
    private fun <T : Activity> open(cls: Class<T>): T {
        // A page may start only after asynchronous work, so it waits until an intent is queued
        // before taking it.
        await("${cls.simpleName} to start") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        // A different page started here fails at this line rather than later.
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().also { pages.add(it) }.get()
    }

    /**
     * filter makes a new list first, so removing from pages does not change the list being walked.
     */
    private fun destroyFinishedPages() = pages.filter { it.get().isFinishing }.forEach { it.destroy(); pages.remove(it) }

    @Before
    fun startApp() {
        // The socket binds to a free port and use closes it, so reports sent to this address find
        // nothing listening.
        val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty("push.report.url", "http://127.0.0.1:$port/report")
        host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The registrar's messenger is the host's FlutterView, cast so the test can call
        // invokeMethod and listen.
        view = host.registrarFor("test").messenger() as FlutterView
        view.listen("flutter2345_usercenter_event", null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
        })
        // init answers with a null success.
        val init = call("init", mapOf("channel" to "test", "mid" to MID, "key" to "uc-key"))
        assertNull(init.value)
        assertEquals(MID, UserCenterConfig.MID)
    }

    @After
    fun clearReport() {
        System.clearProperty("push.report.url")
    }

    @Test
    fun loginAnswersTheResultAndTheLoginStateReachesTheEvents() {
        val answer = call("login")
        // The first page's list of login types has a view tagged with the password type's name;
        // clicking it starts a second login page.
        val phonePage = open(UCLoginActivity::class.java)
        phonePage.findViewById<android.view.View>(R.id.uc_login_types)
            .findViewWithTag<android.view.View>(UcLoginType.PASSWORD.typeName).performClick()
        val page = open(UCLoginActivity::class.java)
        page.findViewById<EditText>(R.id.et_account).setText("alice")
        page.findViewById<EditText>(R.id.et_password).setText("secret12")
        page.findViewById<android.view.View>(R.id.btn_login).performClick()
        // The reply is a map of username and loginType, 2 here.
        await("login answer") { answer.value != "none" }
        val login = answer.value as Map<*, *>
        assertEquals("alice", login["username"])
        assertEquals(2, login["loginType"])
        // distinct keeps first occurrences in order, so events must show true before false; pages
        // ends empty because both login pages finished.
        destroyFinishedPages()
        assertEquals(listOf(true, false), events.distinct())
        assertTrue(pages.isEmpty())
    }

    @Test
    fun leavingTheLoginPageAnswersMinusOne() {
        // back twice
        var answer = call("login")
        val page = open(UCLoginActivity::class.java)
        page.onBackPressed()
        page.onBackPressed()
        await("answer after back twice") { answer.value != "none" }
        // Leaving without logging in answers -1.
        assertEquals(-1, answer.value)
        destroyFinishedPages()

        // the page closes without a login
        answer = call("login")
        open(UCLoginActivity::class.java)
        // Destroys the last opened page without a login; the reply is -1 and the last event is
        // false.
        pages.removeAt(pages.size - 1).destroy()
        assertEquals(-1, answer.value)
        assertEquals(false, events.last())
    }

    @Test
    fun saveCookieThenLogoutClearsCookiesAndOpensTheLoginPage() {
        assertNull(call("saveCookie", mapOf("key" to "I", "value" to "abc")).value)
        CookieManager.getInstance().removeSessionCookies(null) // it lasts thirty days
        // The cookie is set for both domains.
        assertTrue(CookieManager.getInstance().getCookie(UserCenterSDKUtils.domainCom).contains("I=abc"))
        assertTrue(CookieManager.getInstance().getCookie(UserCenterSDKUtils.domainCn).contains("I=abc"))

        val answer = call("logout")
        // logout clears the cookies before the login page opens.
        assertNull(CookieManager.getInstance().getCookie(UserCenterSDKUtils.domainCom))
        val page = open(UCLoginActivity::class.java)
        page.onBackPressed()
        page.onBackPressed()
        await("answer after back twice") { answer.value != "none" }
        assertEquals(-1, answer.value)
    }

    @Test
    fun autoLoginFetchAvatarAndChangeAvatarReachTheDartSide() {
        val cookie = signIn("13600000001")
        // autoLogin takes the encrypted deep link and answers with the cookie it carries.
        val deeplink = UserCenterSDK.getInstance().deepLinkParamEncrypt("13600000001", "", cookie, "test")
        val auto = call("autoLogin", deeplink)
        await("auto login") { auto.value != "none" }
        assertEquals(cookie, auto.value)
        // Set directly so fetchAvatar runs as the signed-in user.
        UserCenterConfig.cookie = cookie

        val before = call("fetchAvatar")
        await("avatar") { before.value != "none" }
        // No avatar yet, so fetchAvatar answers null.
        assertNull(before.value)

        val image = File(app.cacheDir, "chosen.png")
        // A 300×200 PNG for the avatar picker to return.
        FileOutputStream(image).use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertNull(call("changeAvatar").value)
        val page = open(ChangeAvatorActivity::class.java)
        // The page started an activity for result; returning RESULT_OK with the file's URI acts as
        // the user choosing that image.
        val pick = shadowOf(page).nextStartedActivityForResult.intent
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The new avatar arrives on the event channel as a string.
        await("new avatar on the event channel") { events.any { it is String } }

        val after = call("fetchAvatar")
        await("avatar") { after.value != "none" }
        // fetchAvatar now returns the same string as the last avatar event.
        assertEquals(events.last { it is String }, after.value)
        // share is not handled, so the reply is notImplemented.
        assertEquals("notImplemented", call("share").value)
    }
}
