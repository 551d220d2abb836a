/*
 * Robolectric tests that boot the application and its main activity as Android would, then check
 * what that start leaves behind. They cover the uncaught-exception handler and push SDK set in the
 * application, the cover view over the Flutter view until the first frame, and the replies plugins
 * give on their method channels. They also cover the channel, upgrade-key, finalizer-timeout and
 * activity-stack helpers. The companion's class hooks set a system property before any test and
 * clear it after all of them, so the push report address points at a loopback port. Channel calls
 * go through the FlutterView extension, which idles the main looper so a reply is recorded before
 * it is read.
 */
package com.jalrarix

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import app.wxlogin.WxUtils
import com.galdetix.pushlibrary.core.PushSdk
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.TimeoutException

/** The app as Android starts it: the manifest's MainApplication, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    companion object {
        /** The push SDK's reg-id report at start goes to this machine, where nothing listens. */
        @JvmStatic
        @BeforeClass
        fun reportLocally() {
            // Port 0 makes the OS pick a free loopback port, and use closes the socket before the
            // property is set, so the port is known but nothing is bound to it.
            val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
            System.setProperty("push.report.url", "http://127.0.0.1:$port/report")
        }

        @JvmStatic
        @AfterClass
        fun clearReport() {
            // Cleared so the address does not carry over into other test classes run in the same
            // JVM.
            System.clearProperty("push.report.url")
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** What the Dart side gets back. */
    private fun FlutterView.call(channel: String, method: String, arguments: Any?): String {
        // Stays "none" if no callback runs while the looper idles, which tells a reply that never
        // came apart from the three real outcomes.
        var answer = "none"
        invokeMethod(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = "success $result" }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                answer = "error $errorCode $errorMessage"
            }
            override fun notImplemented() { answer = "notImplemented" }
        })
        // Runs what the call queued on the main looper, so a reply delivered there is captured
        // before answer is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    @Test
    fun applicationHandsItsStartToTheDelegate() {
        assertTrue(app is MainApplication)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is FinalizerTimeoutHandler)
        // The same instance shows the application handed itself to the push SDK while starting.
        assertSame(app, PushSdk.getInstance().application)
    }

    @Test
    fun launchCoverLiesOverTheFlutterViewUntilTheFirstFrame() {
        // Only create runs here, so the layout and window flags can be checked before start and
        // resume let a frame be drawn.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        assertTrue(content.getChildAt(0) is MyFlutterView)
        val cover = content.getChildAt(1) as FrameLayout
        // Fullscreen is already on when create returns, while the cover is shown.
        assertTrue(controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)

        controller.start().resume().visible()
        // One second of looper time lets the first frame and the cover's removal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(cover.parent)
        assertEquals(1, content.childCount)
        // Removing the cover also clears the fullscreen flag.
        assertEquals(0, controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @Test
    fun pluginsAreRegisteredThePatchIsCheckedAndWeChatReleasedOnDestroy() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The registrar's messenger is the FlutterView, which lets the test call channels as the
        // Dart side would.
        val view = controller.get().registrarFor("test").messenger() as FlutterView
        assertEquals("success true", view.call("flutter2345_bindwx", "WXRegister", "wx0123456789abcdef"))
        // A null argument is answered with error code -6 rather than a crash.
        assertEquals("error -6 doFace arguments error", view.call("flutter2345_face", "doFace", null))
        assertEquals("success null", view.call("flutter2345_push", "updateBadgeCount", 0))
        // single() fails unless the patch check logged exactly one line under that tag during
        // setup.
        assertEquals("check patch channel=test appKey=jalrarix-upgrade-key: no patch",
            ShadowLog.getLogsForTag("HotPatchManager").single().msg)

        assertNotNull(WxUtils.iwxapi)
        controller.pause().stop().destroy()
        // The static handle set while the activity lives is nulled by destroy.
        assertNull(WxUtils.iwxapi)
    }

    @Test
    fun appUtilsChannelUpgradeKeyAndFinalizerTimeouts() {
        assertEquals("test", AppUtils.getChannel(app))
        // A null context gives null rather than throwing.
        assertNull(AppUtils.getChannel(null))
        assertEquals("jalrarix-upgrade-key", AppUtils.getUpgradeKey(app))

        val seen = mutableListOf<String>()
        // The recording handler is installed first so the fix wraps it; the wrapper then decides
        // which reports reach it.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> seen.add("${t.name} ${e.javaClass.simpleName}") }
        AppUtils.fixFinalizerWatchDogDaemonBug()
        val handler = Thread.getDefaultUncaughtExceptionHandler()!!
        handler.uncaughtException(Thread("FinalizerWatchdogDaemon"), TimeoutException())
        handler.uncaughtException(Thread("FinalizerWatchdogDaemon"), IllegalStateException())
        handler.uncaughtException(Thread("main"), TimeoutException())
        // Only a TimeoutException on the watchdog thread is swallowed; another exception on that
        // thread, or a timeout on another thread, is passed on in order.
        assertEquals(listOf("FinalizerWatchdogDaemon IllegalStateException", "main TimeoutException"), seen)
    }

    @Test
    fun activityManagerKeepsTheStackOfActivities() {
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        // ActivityManager.instance is a shared instance, so the pushes here add to whatever it
        // already holds.
        val manager = ActivityManager.instance
        manager.pushActivity(first)
        manager.pushActivity(second)
        assertSame(second, manager.currentActivity())
        // Popping the top makes the one beneath current again, so the stack is last-in, first-out.
        manager.popActivity(second)
        assertSame(first, manager.currentActivity())
        manager.finishAllActivity()
        assertTrue(first.isFinishing)
        // After finishAllActivity, every pushed activity is finishing and none is current.
        assertNull(manager.currentActivity())
    }
}
