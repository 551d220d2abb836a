/*
 * Registers the push plugin on a FlutterView under Robolectric and plays the Dart side of the
 * flutter2345_push channel. call invokes a method, idles the main looper so posted work finishes,
 * and returns the reply or "none". The tests check three things: badge counts go to a content
 * provider at a launcher authority only for one manufacturer and a positive count; the
 * notification dialog shows once at a time and its positive button opens the app's notification
 * settings; and a count of active days kept in the flutter2345_push preferences stops the dialog
 * until resetRequests sets it back to zero.
 */
package com.galnerel.flutter2345_push

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class Flutter2345PushPluginTest {
    private lateinit var activity: FragmentActivity
    private lateinit var view: FlutterView

    /** The Huawei launcher's badge provider: keeps the badge calls it gets. */
    class BadgeProvider : ContentProvider() {
        /**
         * One line per call: the method, then the package, class and badge number from the extras.
         */
        val calls = mutableListOf<String>()

        override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
            // When extras is null, each part prints as null; a missing badgenumber key prints 0.
            calls.add("$method ${extras?.getString("package")} ${extras?.getString("class")} ${extras?.getInt("badgenumber")}")
            return null
        }

        /**
         * onCreate returns true so the provider starts; the other members are stubs because only
         * call is used.
         */
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun register() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        view = FlutterView(activity)
        Flutter2345PushPlugin.registerWith(object : PluginRegistry.Registrar {
            override fun activity(): Activity = activity
            override fun messenger(): BinaryMessenger = view
        })
    }

    private fun call(method: String, arguments: Any? = null): Any? {
        // "none" tells an unanswered call from a null success, such as the reply to resetRequests.
        var answer: Any? = "none"
        view.invokeMethod("flutter2345_push", method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                answer = "error $errorCode"
            }
            override fun notImplemented() { answer = "notImplemented" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    /**
     * Gives -1 when the key was never written.
     */
    private fun activeDays() = activity.getSharedPreferences("flutter2345_push", 0)
        .getInt(PermissionRequestTracker.ACTIVE_DAYS_KEY, -1)

    @Test
    fun badgeCountGoesToTheHuaweiLauncherOnly() {
        // Registered under the authority the plugin calls for the badge.
        val provider = Robolectric.buildContentProvider(BadgeProvider::class.java)
            .create("com.huawei.android.launcher.settings").get()
        ShadowBuild.setManufacturer("HUAWEI")
        call("updateBadgeCount", 3)
        call("updateBadgeCount", -1)
        ShadowBuild.setManufacturer("Xiaomi")
        call("updateBadgeCount", 5)
        // Only the count of 3 arrives: -1 and the other manufacturer produce no call.
        assertEquals(listOf("change_badge com.jalrarix com.jalrarix.MainActivity 3"), provider.calls)
    }

    @Test
    fun dialogShowsAndItsPositiveButtonOpensNotificationSettings() {
        assertEquals(true, call("showNotificationDialog"))
        // The first showing counts as active day 1, still under the limit.
        assertEquals(1, activeDays())
        assertFalse(PermissionRequestTracker.isLimitReached(activity))
        val dialog = activity.supportFragmentManager.findFragmentByTag("NotificationDialog") as NotificationDialog
        assertTrue(dialog.showing)
        // A second request while the dialog shows answers false.
        assertEquals(false, call("showNotificationDialog"))

        // The positive button dismisses the dialog and starts the settings intent, checked after
        // the idle.
        dialog.requireView().findViewById<View>(R.id.tv_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.showing)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals("com.jalrarix", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun noDialogOnceThirtyActiveDaysAreUsedUpUntilTheTrackerResets() {
        // 31 active days exceed the thirty-day limit, so the dialog is refused and no fragment is
        // added.
        PushPreferences.putValue(activity, PermissionRequestTracker.ACTIVE_DAYS_KEY, 31)
        assertEquals(false, call("showNotificationDialog"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("NotificationDialog"))

        assertEquals(null, call("resetRequests"))
        // resetRequests writes 0 active days.
        assertEquals(0, activeDays())
        assertEquals(true, call("showNotificationDialog"))
        assertEquals(0, activeDays()) // a request on the day of the reset is not a new active day
    }
}
