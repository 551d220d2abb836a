/*
 * Shows a three-choice screen (cancel, album, camera) and reports the outcome through the shared
 * ImagePicker listener before finishing itself. Album and camera each pass permissionsCheck first,
 * and its callback then starts the system picker or the camera with startActivityForResult.
 * onActivityResult routes by request code: album results come from the returned intent's data, and
 * camera results from the output URI made before launch. Both end in onResult, which turns the URI
 * into a file path through resolveRealPath and hands it to onImagePick. The capture path and URI
 * sit in fields that are saved across recreation, so they must be set before the camera starts.
 */
package io.flutter.plugins.webviewflutter.imagePicker

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.galdetix.epermission.EPermission
import com.galdetix.permissionsdk.bean.PermissionItem
import com.galdetix.permissionsdk.ui.dialog.DialogConfig
import io.flutter.plugins.webviewflutter.R
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.Callable

class ImagePickerActivity : FragmentActivity() {

    /**
     * The "file:"-prefixed path of the camera output file; set by createImageFile and read back by
     * resolveRealPath on newer SDKs.
     */
    private var mCurrentMediaPath: String? = null
    /**
     * The URI handed to the camera as EXTRA_OUTPUT; it stays null until realTakePhoto runs, and
     * then a camera result fails.
     */
    private var mCameraCaptureURI: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A capture in progress survives the activity being recreated while the camera app runs.
        mCurrentMediaPath = savedInstanceState?.getString(STATE_MEDIA_PATH)
        mCameraCaptureURI = savedInstanceState?.getParcelable(STATE_CAPTURE_URI)
        setContentView(R.layout.image_picker_activity)
        this.init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are written even when null, so a restore before any capture yields null
        // again.
        outState.putString(STATE_MEDIA_PATH, mCurrentMediaPath)
        outState.putParcelable(STATE_CAPTURE_URI, mCameraCaptureURI)
    }


    /**
     * The intent is ignored: with EXTRA_OUTPUT the camera writes into the prepared file, so the
     * stored URI is the only source of the result.
     */
    private fun cameraPickerResult(data: Intent?) {
        if (mCameraCaptureURI == null) {
            this.onFail("Cannot resolve image url")
            return
        }
        try {
            this.onResult(mCameraCaptureURI!!, true)
        } catch (e: Exception) {
            this.onFail(e.message)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val imageFileName = IMAGE_NAME_PREFIX + UUID.randomUUID().toString()
        val storageDir = this.cacheDir
        // Creates the app cache directory when it is missing, because createTempFile throws
        // IOException if the directory does not exist.
        if (!(storageDir.exists())) {
            if (!storageDir.isDirectory) {
                storageDir.mkdirs()
            }
        }
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            IMAGE_NAME_SUFFIX,  /* suffix */
            storageDir /* directory */
        )

        // For "/data/.../cache/image-x.jpg" this stores "file:/data/.../cache/image-x.jpg";
        // Uri.parse later strips the scheme back to the plain path.
        mCurrentMediaPath = FILE_SCHEME + image.absolutePath
        return image
    }

    private fun imagePickerResult(intent: Intent?) {
        val result = intent?.data
        if (result == null) {
            this.onFail("Cannot resolve image url")
            return
        }
        try {
            onResult(result)
        } catch (e: Exception) {
            e.printStackTrace()
            this.onFail(e.message)
        }
    }

    private fun init() {
        // Cancel reports onCancel only when a listener is set, and closes the screen either way.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            if (ImagePicker.imagePickerListener != null) {
                ImagePicker.imagePickerListener!!.onCancel()
            }
            finish()
        }
        findViewById<TextView>(R.id.tvOpenAlbum).setOnClickListener { openAlbum() }
        findViewById<TextView>(R.id.tvTakePhoto).setOnClickListener { takePhoto() }
    }

    private fun onFail(error: String?) {
        if (ImagePicker.imagePickerListener != null) {
            // A null message is passed on as an empty string, since the listener takes a non-null
            // String.
            ImagePicker.imagePickerListener!!.onFail(error ?: "")
        }
        this.finish()
    }

    /**
     * If the listener or path resolution throws, onFail reports the error; finish runs in either
     * case.
     */
    private fun onResult(uri: Uri, isCamera: Boolean = false) {
        try {
            if (ImagePicker.imagePickerListener != null) {
                ImagePicker.imagePickerListener!!.onImagePick(resolveRealPath(uri, isCamera))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            this.onFail(e.message)
        }
        this.finish()
    }

    private fun openAlbum() {
        // Both storage permissions go into one PermissionItem, so the callback needs that single
        // item granted.
        permissionsCheck(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
            realOpenAlbum()
            return@permissionsCheck true
        }
    }

    private fun permissionsCheck(requiredPermissions: Array<String>?, callback: Callable<Boolean>?) {
        // With no permissions to check the callback is never called, so nothing opens.
        if (requiredPermissions == null || requiredPermissions.isEmpty()) {
            return
        }
        val permissionGroup = ArrayList<PermissionItem>()
        // Only the camera request gets the camera dialog text and scene; any other array is
        // treated as a storage request.
        if (requiredPermissions.contains(Manifest.permission.CAMERA)){
            val sceneCamera = DialogConfig()
            val pmsDialog = PickerPmsDialog(resources.getString(R.string.camera_setting_path))
            sceneCamera.dialog = pmsDialog
            val cameraGroup = PermissionItem()
            cameraGroup.dialogConfig = sceneCamera
            cameraGroup.scene = "scene_camera"
            cameraGroup.silent = false
            cameraGroup.permission = Manifest.permission.CAMERA
            cameraGroup.necessary = true
            permissionGroup.add(cameraGroup)
        }else{
            val sceneStorage = DialogConfig()
            val pmsDialog = PickerPmsDialog(resources.getString(R.string.album_setting_path))
            sceneStorage.dialog = pmsDialog
            val storageGroup = PermissionItem()
            storageGroup.dialogConfig = sceneStorage
            storageGroup.scene = "scene_storage"
            storageGroup.silent = false
            storageGroup.permissions = requiredPermissions
            storageGroup.necessary = true
            permissionGroup.add(storageGroup)
        }
        EPermission.requestPermissions(this, { granted, denied, necessaryGranted ->
            val grantedCount = granted?.size?:-1
            // The callback runs only when every item is granted. There is always one item here, so
            // grantedCount must be 1. A null list becomes -1 and never matches. A denial does nothing,
            // and the chooser stays open.
            if (grantedCount == permissionGroup.size && permissionGroup.size != 0) {
                //权限申请成功
                callback?.call()
            }
        }, *permissionGroup.toTypedArray())
    }

    private fun realOpenAlbum(){
        try {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for image content that can be
            // opened as a stream.
            val picker = Intent(Intent.ACTION_GET_CONTENT)
            picker.type = IMAGE_TYPE
            picker.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            picker.addCategory(Intent.CATEGORY_OPENABLE)

            val chooser = Intent.createChooser(picker, "Pick an image")
            startActivityForResult(chooser, IMAGE_PICKER_REQUEST)

        } catch (e: java.lang.Exception) {
            Log.e("imagePicker", E_FAILED_TO_SHOW_PICKER + e.message)
            onFail(E_FAILED_TO_SHOW_PICKER)
        }
    }

    private  fun realTakePhoto() {
        try {
            val outputFile = createImageFile()
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Older SDKs get a plain file URI; newer ones get a content URI from FileProvider,
            // which needs a provider declared under this authority.
            mCameraCaptureURI = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Uri.fromFile(outputFile)
            } else {
                FileProvider.getUriForFile(
                    this,
                    PROVIDER_AUTHORITY,
                    outputFile
                )
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraCaptureURI)
            // No activity handles the capture intent, meaning there is no camera app, so the
            // request fails at once.
            if (takePictureIntent.resolveActivity(this.packageManager) == null) {
                this.onFail(E_CANNOT_LAUNCH_CAMERA)
                return
            }
            this.startActivityForResult(takePictureIntent, CAMERA_PICKER_REQUEST)
        } catch (e: java.lang.Exception) {
            Log.e("imagePicker", E_FAILED_TO_OPEN_CAMERA + e.message)
            this.onFail(E_FAILED_TO_OPEN_CAMERA)
        }
    }

    private fun takePhoto() {
        permissionsCheck(arrayOf(Manifest.permission.CAMERA)){
            realTakePhoto()
            return@permissionsCheck true
        }
    }

    private fun resolveRealPath(uri: Uri, isCamera: Boolean): String {
        val path: String
        // The camera branch on newer SDKs skips the content URI and reuses the stored file path;
        // if that path has no path part the result is an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            path = RealPathUtil.getRealPathFromURI(this, uri)
        } else {
            if (isCamera) {
                val uriResult = Uri.parse(
                    this.mCurrentMediaPath
                )
                path = uriResult.path ?: ""
            } else {
                path = RealPathUtil.getRealPathFromURI(this, uri)
            }
        }
        return path
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result, from either request, is reported as a cancel rather than a failure.
        if (resultCode != RESULT_OK) {
            if (ImagePicker.imagePickerListener != null) {
                ImagePicker.imagePickerListener!!.onCancel()
            }
            finish()
            return
        }
        // An OK result with an unknown request code is ignored and leaves the activity open.
        if (requestCode == IMAGE_PICKER_REQUEST) {
            this.imagePickerResult(data)
        } else if (requestCode == CAMERA_PICKER_REQUEST) {
            this.cameraPickerResult(data)
        }
    }

    override fun onBackPressed() {
        // super finishes the activity first; the listener is then told the user cancelled.
        super.onBackPressed()
        if (ImagePicker.imagePickerListener != null) {
            ImagePicker.imagePickerListener!!.onCancel()
        }
    }

    companion object {
        private const val IMAGE_NAME_PREFIX = "image-"
        private const val IMAGE_NAME_SUFFIX = ".jpg"
        private const val PROVIDER_AUTHORITY = "com.jalrarix.imagePicker"
        private const val FILE_SCHEME = "file:"
        private const val STATE_MEDIA_PATH = "media_path"
        private const val STATE_CAPTURE_URI = "capture_uri"
        /**
         * Request codes tell the album and camera results apart in onActivityResult.
         */
        private const val IMAGE_PICKER_REQUEST = 1001
        private const val CAMERA_PICKER_REQUEST = 1002
        private const val E_CANNOT_LAUNCH_CAMERA = "E_CANNOT_LAUNCH_CAMERA"
        private const val E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER"
        private const val E_FAILED_TO_OPEN_CAMERA = "E_FAILED_TO_OPEN_CAMERA"
        private const val IMAGE_TYPE = "image/*"
    }
}
