package com.jalrarix

import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import com.zendevan.accountserver.AccountServer
import com.zendevan.library1.network.RequestURL
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The start command (not part of the test suite): starts the app as Android does, the manifest's
 * MainApplication and then MainActivity, and when start.channel and start.method are given plays the
 * Dart side once: sends that call, with start.args (JSON, or plain text) as its arguments, through
 * the FlutterView and prints the answer. Permissions named in start.refuse (comma-separated) stay
 * refused, as when the user or the system refuses them.
 *
 *     mvn -q test -Dtest=AppStart -Dstart.channel=flutter2345_bindwx -Dstart.method=WXRegister -Dstart.args=wx0123456789abcdef
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The user allows what the app asks for, except what start.refuse names.
        val app = activity.application
        val refused = System.getProperty("start.refuse").orEmpty().split(',')
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions!!.filter { it !in refused }.toTypedArray())
        println("started ${activity.application.javaClass.name} and ${activity.javaClass.name}")
        val channel = System.getProperty("start.channel") ?: return
        val method = System.getProperty("start.method")
        var answer: String? = null
        val view = activity.registrarFor("start").messenger() as FlutterView
        view.invokeMethod(channel, method, arguments(System.getProperty("start.args")), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = "success: $result" }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                answer = "error: $errorCode $errorMessage"
            }
            override fun notImplemented() { answer = "not implemented" }
        })
        val deadline = System.currentTimeMillis() + 30_000
        var asked: Any? = null
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only refused permissions can still be asked for, and the answer refuses them again.
            shadowOf(activity).lastRequestedPermission?.takeIf { it !== asked }?.let {
                asked = it
                activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions,
                    IntArray(it.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            }
            Thread.sleep(20)
        }
        println("\n$channel.$method -> ${answer ?: "no answer within 30 s"}")
        ShadowDialog.getShownDialogs().filter { it.isShowing }
            .mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.takeIf(CharSequence::isNotEmpty) }
            .forEach { println("dialog: $it") }
    }

    private fun arguments(text: String?): Any? =
        if (text == null) null else plain(runCatching { JSONTokener(text).nextValue() }.getOrDefault(text))

    private fun plain(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    companion object {
        /**
         * The push SDK's reg-id report at start goes to this machine, where nothing listens, unless set;
         * the user-center SDK talks to the account-server stand-in, unless set.
         */
        @JvmStatic
        @BeforeClass
        fun reportLocally() {
            if (System.getProperty("push.report.url") == null) {
                val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
                System.setProperty("push.report.url", "http://127.0.0.1:$port/report")
            }
            if (System.getProperty(RequestURL.BASE_URL_PROPERTY) == null) {
                System.setProperty(RequestURL.BASE_URL_PROPERTY, AccountServer.start(0).baseUrl)
            }
        }
    }
}
