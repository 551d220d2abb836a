/*
 * Registers the face plugin on a FlutterView under Robolectric and plays the Dart side of the
 * flutter2345_face channel. call sends a method with a fresh Answer, which records the reply and
 * the thread it came on and releases a latch. answerPermissions stands in for the system's
 * permission screen: it grants some of the last requested permissions and hands the result to the
 * activity. Tests check which permissions each method asks for, the error codes for refusals and
 * bad arguments, and that the OCR reply arrives on the main thread.
 */
package com.galnerel.flutter2345_face

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class Flutter2345FacePluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: FragmentActivity
    private lateinit var flutterView: FlutterView

    /** The Dart side's view of one answer. */
    private class Answer : MethodChannel.Result {
        /**
         * Counted down by the first reply; the OCR test waits on it because that reply comes from
         * another thread.
         */
        val done = CountDownLatch(1)
        var value: Any? = null
        /**
         * Kept so a test can assert which thread delivered the reply.
         */
        var thread: Thread? = null

        override fun success(result: Any?) = answer(result)
        /**
         * Errors become one string, such as "error -7 permission denied", so a test compares a
         * single value.
         */
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) =
            answer("error $errorCode $errorMessage")

        override fun notImplemented() = answer("notImplemented")

        private fun answer(result: Any?) {
            value = result
            thread = Thread.currentThread()
            done.countDown()
        }
    }

    @Before
    fun register() {
        // setup() takes the activity through create, start and resume before the plugin is
        // registered with it.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        flutterView = FlutterView(activity)
        Flutter2345FacePlugin.registerWith(object : PluginRegistry.Registrar {
            override fun activity(): Activity = activity
            // With the FlutterView as messenger, invokeMethod on it reaches the plugin's handler
            // for the channel.
            override fun messenger(): BinaryMessenger = flutterView
        })
    }

    /**
     * The Answer may already hold a value when call returns, or get it later from another thread.
     */
    private fun call(method: String, arguments: Any?) =
        Answer().also { flutterView.invokeMethod("flutter2345_face", method, arguments, it) }

    /** Grants those of the last requested permissions that are in [granted]; returns what was asked. */
    private fun answerPermissions(vararg granted: String): Set<String> {
        val request = shadowOf(activity).lastRequestedPermission
        val asked = request.requestedPermissions
        // Grants in the shadow application too, so permission checks made after the result agree
        // with the result array.
        shadowOf(app).grantPermissions(*asked.filter { it in granted }.toTypedArray())
        // Results follow asked by index: asked [storage, camera] with only camera granted gives
        // [DENIED, GRANTED].
        val results = IntArray(asked.size) {
            if (asked[it] in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        shadowOf(app).clearNextStartedActivities() // the system's permission screen
        // Delivers the answer to the activity as Android does once the user has chosen.
        activity.onRequestPermissionsResult(request.requestCode, asked, results)
        // A set, because the tests do not depend on the order of the request.
        return asked.toSet()
    }

    @Test
    fun doFaceAsksForStorageAndCameraThenAnswersTheLivenessResult() {
        val answer = call("doFace", "biz-token")
        val asked = answerPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        assertEquals(setOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), asked)
        val result = answer.value as Map<*, *>
        assertEquals("biz-token", result["token"])
        // The liveness data holds the token that was passed in.
        assertTrue((result["data"] as String).contains("biz-token"))
    }

    @Test
    fun aRefusedCameraIsAnsweredAndNothingStartsWhileTheSystemsStorageRefusalStopsNothing() {
        // Android 13 and later (as here) refuse storage by themselves; the liveness check still runs.
        val faceWithoutStorage = call("doFace", "biz-token")
        answerPermissions(Manifest.permission.CAMERA)
        assertEquals("biz-token", (faceWithoutStorage.value as? Map<*, *>)?.get("token"))
        // The first answer granted the camera; denying it again makes the next doFace ask for it,
        // and refusing it ends in -7.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val face = call("doFace", "biz-token")
        answerPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertEquals("error -7 permission denied", face.value)
        val ocr = call("doOCR", 1)
        // doOCR asks only for the camera, so granting nothing refuses it.
        answerPermissions()
        assertEquals("error -7 permission denied", ocr.value)
        // No page starts after any refusal.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun doOcrAsksForTheCameraAndTheRefusedLicenceEndsInError() {
        val answer = call("doOCR", 1)
        assertEquals(setOf(Manifest.permission.CAMERA), answerPermissions(Manifest.permission.CAMERA))
        // the licence thread posts its answer to the UI thread
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answer.done.await(100, TimeUnit.MILLISECONDS)) break
        }
        // The test expects the licence step to fail here, so the plugin answers -5 and starts no
        // page.
        assertEquals("error -5 ocr get license error", answer.value)
        assertEquals(Looper.getMainLooper().thread, answer.thread)
        assertNull(shadowOf(activity).nextStartedActivity)
        // One more idle runs the dialog dismissal posted after the reply.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("the loading dialog is dismissed", ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun badArgumentsAndOtherMethods() {
        // A null doFace argument gives -6, a string instead of a number for doOCR gives -4, and an
        // unknown method gives notImplemented.
        assertEquals("error -6 doFace arguments error", call("doFace", null).value)
        assertEquals("error -4 doOCR arguments error", call("doOCR", "front").value)
        assertEquals("notImplemented", call("doLogin", null).value)
    }
}
