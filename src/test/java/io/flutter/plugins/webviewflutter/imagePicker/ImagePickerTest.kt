/*
 * Drives the image picker activity under Robolectric through its cancel, album and camera paths.
 * pickImage is called with the application as context, and openPicker builds the activity from the
 * intent it started. What the listener hears is kept in events as pick:<path>, cancel or
 * fail:<message>, so each test compares that list. Permission prompts are answered by
 * answerPermissions, and a camera exists only where installCameraApp registers an activity for
 * ACTION_IMAGE_CAPTURE.
 */
package io.flutter.plugins.webviewflutter.imagePicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import io.flutter.plugins.webviewflutter.R
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImagePickerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Listener reports in arrival order; empty means the picker has not answered yet.
     */
    private val events = mutableListOf<String>()
    private val listener = object : ImagePickerListener {
        override fun onImagePick(path: String) {
            events += "pick:$path"
        }

        override fun onCancel() {
            events += "cancel"
        }

        override fun onFail(message: String) {
            events += "fail:$message"
        }
    }

    @Before
    fun forgetFileProviderRoots() {
        // FileProvider keeps each authority's roots in a static cache; every test has a new cache dir.
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    private fun openPicker(): ImagePickerActivity {
        ImagePicker.pickImage(app, listener)
        // The start is cleared once read, so later lookups of started activities see only what the
        // picker itself launches.
        val intent = shadowOf(app).peekNextStartedActivity()
        shadowOf(app).clearNextStartedActivities()
        return Robolectric.buildActivity(ImagePickerActivity::class.java, intent).setup().get()
    }

    /** Answers the last permission request as the user would; returns what was asked. */
    private fun answerPermissions(activity: Activity, grant: Boolean): Set<String> {
        // Grants or denies in the shadow application first, so later permission checks agree with
        // the answer. The result array gives every requested permission that same answer.
        val request = shadowOf(activity).lastRequestedPermission
        val permissions = request.requestedPermissions
        if (grant) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(app).clearNextStartedActivities() // the system's permission screen
        activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { result })
        return permissions.toSet()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
    }

    /**
     * Without this entry nothing resolves ACTION_IMAGE_CAPTURE, and the camera path fails with
     * E_CANNOT_LAUNCH_CAMERA.
     */
    private fun installCameraApp() {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.camera"; name = "com.camera.Capture" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), info)
    }

    @Test
    fun cancelReportsOnCancel() {
        val activity = openPicker()
        click(activity, R.id.tvCancel)
        assertEquals(listOf("cancel"), events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun albumAsksForStorageThenHandsOnTheChosenImage() {
        val activity = openPicker()
        click(activity, R.id.tvOpenAlbum)
        // The album path asks for both storage permissions and, once they are granted, opens a
        // chooser.
        assertEquals(
            setOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            answerPermissions(activity, true)
        )
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val image = Uri.parse("content://media/external/images/media/7")
        // The content URI serves the bytes 1, 2, 3. The picked path must be a file holding exactly
        // those bytes, so the picker copies the content into a file of its own.
        shadowOf(app.contentResolver).registerInputStream(image, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(image))
        assertArrayEquals(byteArrayOf(1, 2, 3), File(events.single().removePrefix("pick:")).readBytes())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedStorageShowsTheSettingsPathAndKeepsThePickerOpen() {
        val activity = openPicker()
        click(activity, R.id.tvOpenAlbum)
        answerPermissions(activity, false)
        // After a refusal nothing is launched and a dialog shows the settings path text. The
        // listener hears nothing and the picker stays open for another choice.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(
            activity.getString(R.string.album_setting_path),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        )
        assertEquals(emptyList<String>(), events)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun cameraCapturesIntoANewCacheFileThroughTheFileProviderAlsoIfThePickerIsRecreated() {
        installCameraApp()
        ImagePicker.pickImage(app, listener)
        // nextStartedActivity consumes the picker's start intent while building the activity from
        // it.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = picker.get()
        click(activity, R.id.tvTakePhoto)
        assertEquals(setOf(Manifest.permission.CAMERA), answerPermissions(activity, true))
        val capture = shadowOf(activity).nextStartedActivityForResult
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera writes to a FileProvider content URI, not to a file path.
        assertEquals("com.jalrarix.imagePicker", output.authority)
        // the system recreates the picker while the camera app runs
        shadowOf(picker.recreate().get()).receiveResult(capture.intent, Activity.RESULT_OK, null)
        // The result reaches the recreated instance with no data intent. Yet the reported file in
        // the cache dir is named by the URI's last segment, so the capture target outlives the
        // first instance.
        val file = File(events.single().removePrefix("pick:"))
        assertEquals(app.cacheDir, file.parentFile)
        assertTrue(file.name.startsWith("image-"))
        assertTrue(file.exists())
        assertEquals(file.name, output.lastPathSegment)
    }

    @Test
    fun cameraWithoutACameraAppFailsAndAResultThatIsNotOkCancels() {
        // Camera permission is granted up front, so the click goes straight to launching, which
        // fails while no camera app resolves.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        click(openPicker(), R.id.tvTakePhoto)
        assertEquals(listOf("fail:E_CANNOT_LAUNCH_CAMERA"), events)

        events.clear()
        installCameraApp()
        val activity = openPicker()
        click(activity, R.id.tvTakePhoto)
        val capture = shadowOf(activity).nextStartedActivityForResult
        // A RESULT_CANCELED answer is reported as cancel, with no file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("cancel"), events)
    }
}
