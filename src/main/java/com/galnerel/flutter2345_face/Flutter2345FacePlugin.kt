/*
 * Bridges a Flutter method channel to two camera flows: a face liveness check driven by a token
 * string and an ID card scan that answers with a cropped card image. Each call stores its Result,
 * asks for permissions and, once they are granted, starts its flow, which answers the stored
 * Result later from SDK callbacks. The face flow runs preDetect and then startDetect. The OCR flow
 * saves Configuration, registers a static scan callback, gets a license from cache or network,
 * then opens the scanner activity. One shared progress dialog covers the waiting steps.
 */
package com.galnerel.flutter2345_face

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.megvii.demo.activity.IDCardDetectActivity
import com.megvii.demo.utils.CommonUtils
import com.megvii.demo.utils.Configuration
import com.megvii.idcardquality.IDCardQualityLicenseManager
import com.megvii.idcardquality.IDCardQualityResult
import com.megvii.licensemanager.Manager
import com.megvii.meglive_sdk.listener.PreCallback
import com.megvii.meglive_sdk.manager.MegLiveManager
import com.galdetix.epermission.PermissionRequester

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

import java.util.ArrayList
import java.util.concurrent.Callable

import org.json.JSONException

import permission.lib.core.callback.OnPermissionResultListener
import permission.lib.core.model.PermissionItem
import permission.lib.core.setting.config.SettingConfig

/** Flutter2345FacePlugin */
class Flutter2345FacePlugin private constructor(private var mActivity: Activity) : MethodCallHandler {

  /**
   * The single pending answer shared by both flows. Each incoming call overwrites it, so a second
   * call before the first finishes takes over its slot. sendError and a face success null it; an
   * OCR answer leaves it set.
   */
  private var mResult: Result? = null
  private var mMegLiveManager: MegLiveManager? = null
  /**
   * Created anew on each OCR start in startGetLicense and read again by getLicense on the worker
   * thread.
   */
  private var mIdCardLicenseManager: IDCardQualityLicenseManager? = null
  private var mAlertDialog: AlertDialog? = null

  companion object {
    private const val CHANNEL_NAME = "flutter2345_face"
    private const val METHOD_DO_FACE = "doFace"
    private const val METHOD_DO_OCR = "doOCR"

    private const val BASE_URL = "https://api.megvii.com"

    /**
     * Success code checked for both preDetect and startDetect; any other SDK code is forwarded to
     * Dart unchanged as the error code.
     */
    private const val SUCCESS_CODE = 1000
    private const val KEY_TOKEN = "token"
    private const val KEY_DATA = "data"

    //error code
    private const val ERROR_CODE_METHOD_CALL = -1
    private const val ERROR_MSG_METHOD_CALL = "method call error"

    private const val ERROR_CODE_FACE_ARGS = -6
    private const val ERROR_MSG_FACE_ARGS = "doFace arguments error"
    private const val ERROR_CODE_PRE_FINISH = -2
    private const val ERROR_MSG_PRE_FINISH = "pre finish_error"
    private const val ERROR_CODE_DETECT_FINISH = -3
    private const val ERROR_MSG_DETECT_FINISH = "detect finish error"
    private const val ERROR_CODE_OCR_ARGS = -4
    private const val ERROR_MSG_OCR_ARGS = "doOCR arguments error"
    private const val ERROR_CODE_OCR_LICENSE = -5
    private const val ERROR_MSG_OCR_LICENSE = "ocr get license error"
    private const val ERROR_CODE_PERMISSION = -7
    private const val ERROR_MSG_PERMISSION = "permission denied"

    private const val REQUEST_CODE_OCR = 100

    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val messenger = registrar.messenger()
      val activity = registrar.activity()

      // The plugin keeps the registrar's activity for its whole life; every dialog, permission
      // request and scanner launch uses it.
      val plugin = Flutter2345FacePlugin(activity)

      val channel = MethodChannel(messenger, CHANNEL_NAME)

      channel.setMethodCallHandler(plugin)


    }

  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    try {
      // Stored first so that errors from the checks below, or from the catch, answer this call.
      mResult = result
      when {
        call.method == METHOD_DO_FACE -> {
          //face
          val token: Any? = call.arguments
          // A non-String argument or an empty string both end in error -6 without any permission
          // request.
          if (token is String && !TextUtils.isEmpty(token)) {
            permissionsCheck(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ),
                object : Callable<Boolean> {
                  override fun call(): Boolean {
                    doFace(token)
                    return true
                  }
                }
            )
          } else {
            sendError(ERROR_CODE_FACE_ARGS, ERROR_MSG_FACE_ARGS)
          }
        }
        call.method == METHOD_DO_OCR -> {
          //ocr
          val cardType = call.arguments
          // With the standard codec a Dart int that fits in 32 bits arrives as Int; a double or a
          // larger Long fails this check and gives -4.
          if (cardType is Int) {
            permissionsCheck(
                arrayOf(Manifest.permission.CAMERA),
                object : Callable<Boolean> {
                  override fun call(): Boolean {
                    ocrIdCardStart(cardType)
                    return true
                  }
                }
            )
          } else {
            sendError(ERROR_CODE_OCR_ARGS, ERROR_MSG_OCR_ARGS)
          }
        }
        else -> {
          result.notImplemented()
        }
      }
    } catch (e: Exception) {
      // Only exceptions thrown on this thread are caught here; failures in later callbacks use
      // their own handlers.
      e.printStackTrace()
      sendError(ERROR_CODE_METHOD_CALL, ERROR_MSG_METHOD_CALL)
    }
  }


  private fun ocrIdCardStart(cardType: Int) {
    // The dialog stays up until getLicenseSuccess or a license error dismisses it.
    showOrDismissDialog(true)
    initConfig(cardType)

    // Registered before the license step, because the scanner can only report back through this
    // static callback.
    IDCardDetectActivity.setSuccessResultCallback(object : IDCardDetectActivity.SuccessResultCallback {
      override fun ocrSuccessResult(resultCode: Int, bean: IDCardQualityResult?) {
        if (resultCode == IDCardDetectActivity.BACK_WITH_SUCCESS) {
          // A success with a null bean sends no answer at all.
          if (bean != null) {
            // The bitmap conversion may give null, which reaches Dart as a null success.
            val data: ByteArray? = CommonUtils.bmp2byteArr(bean.croppedImageOfIDCard())
            mResult?.success(data)
          }
        } else if (resultCode == IDCardDetectActivity.BACK_BY_USER) {
          // Cancel and other outcomes are sent as success values holding the scanner's own codes,
          // not as errors.
          mResult?.success(IDCardDetectActivity.BACK_BY_USER)
        } else {
          mResult?.success(IDCardDetectActivity.BACK_BY_OTHER)
        }
        // Unregisters itself so that this callback answers one scan only.
        IDCardDetectActivity.setSuccessResultCallback(null)
      }
    })
    startGetLicense()
  }

  private fun getLicenseSuccess() {
    showOrDismissDialog(false)
    val intent = Intent(mActivity, IDCardDetectActivity::class.java)
    // The request code is not read back here; the answer travels through the static callback set
    // in ocrIdCardStart.
    mActivity.startActivityForResult(intent, REQUEST_CODE_OCR)
  }

  private fun startGetLicense() {
    try {
      mIdCardLicenseManager = IDCardQualityLicenseManager(mActivity)
      // A null manager counts as 0 and takes the network path; a cached value of, say, 5 skips the
      // fetch and opens the scanner at once.
      if ((mIdCardLicenseManager?.checkCachedLicense() ?: 0L) > 0L) {
        getLicenseSuccess()
      } else {
        // The network fetch runs off the UI thread; getLicense posts its outcome back with
        // runOnUiThread.
        Thread(object : Runnable {
          override fun run() {
            getLicense()
          }
        }).start()
      }
    } catch (e: Throwable) {
      e.printStackTrace()
      showOrDismissDialog(false)
      sendError(ERROR_CODE_OCR_LICENSE, ERROR_MSG_OCR_LICENSE)
    }
  }

  private fun getLicense() {
    try {
      val manager = Manager(mActivity)
      // The quality manager must be registered before takeLicenseFromNetwork so that the fetched
      // license is stored where checkCachedLicense reads it.
      manager.registerLicenseManager(mIdCardLicenseManager)
      val uuid = Configuration.getUUID(mActivity)
      manager.takeLicenseFromNetwork(mIdCardLicenseManager?.getContext(uuid))
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    // The cache is read again after the fetch, also after a failed one. Only a positive value
    // opens the scanner, anything else is reported as error -5 on the UI thread.
    if (0L < (mIdCardLicenseManager?.checkCachedLicense() ?: 0L)) {
      mActivity.runOnUiThread(object : Runnable {
        override fun run() {
          getLicenseSuccess()
        }
      })
    } else {
      mActivity.runOnUiThread {
        showOrDismissDialog(false)
        sendError(ERROR_CODE_OCR_LICENSE, ERROR_MSG_OCR_LICENSE)
      }
    }

  }

  private fun doFace(bizToken: String) {
    // Already ensured by onMethodCall; an empty token here returns without any answer.
    if (TextUtils.isEmpty(bizToken)) return

    mMegLiveManager = MegLiveManager.getInstance()
    mMegLiveManager?.preDetect(mActivity, bizToken, null, BASE_URL, object : PreCallback {
      override fun onPreStart() {
        showOrDismissDialog(true)
      }

      // The dialog is closed before branching, so both success and failure leave it hidden.
      override fun onPreFinish(token: String, code: Int, errorMessage: String) {
        showOrDismissDialog(false)
        try {
          if (code == SUCCESS_CODE) {
            //开始活体检测
            beginDetect()
          } else {
            // A failed preDetect forwards the SDK's code and message; an empty message sends
            // nothing and leaves the call unanswered.
            sendError(code, errorMessage)
          }
        } catch (e: Exception) {
          e.printStackTrace()
          sendError(ERROR_CODE_PRE_FINISH, ERROR_MSG_PRE_FINISH)
        }
      }
    })
  }

  private fun beginDetect() {
    mMegLiveManager?.setVerticalDetectionType(0)
    mMegLiveManager?.startDetect { token, code, errorMessage, data ->
      try {

        if (code == SUCCESS_CODE) {
          // Success reaches Dart as a map with "token" and "data" keys holding the SDK's strings.
          val map = HashMap<String, String>()
          map[KEY_TOKEN] = token
          map[KEY_DATA] = data
          mResult?.success(map)
          // Cleared so that a later error cannot answer this call a second time.
          mResult = null
        } else {
          sendError(code, errorMessage)
        }
      } catch (e: JSONException) {
        e.printStackTrace()
        sendError(ERROR_CODE_DETECT_FINISH, ERROR_MSG_DETECT_FINISH)
      }
    }
  }

  /**
   * 授权判断
   */
  private fun permissionsCheck(requiredPermissions: Array<String>, callback: Callable<Boolean>) {
    // One non-optional item holds all requested permissions, so the library handles them as one
    // scene.
    val permissionItemList = ArrayList<PermissionItem>()
    val settingConfig = SettingConfig()
    settingConfig.settingPath = SettingPath(
        mActivity.resources.getString(
            R.string.camera_setting_path
        )
    )
    val cameraItem = PermissionItem()
    cameraItem.sceneName = "scene_storage_camera"
    cameraItem.optional = false
    cameraItem.permissions = requiredPermissions
    cameraItem.guideToSettings = true
    cameraItem.settingConfig = settingConfig
    permissionItemList.add(cameraItem)

    // For any other activity type no request is made, and neither the action nor an error runs.
    if (mActivity is FragmentActivity) {
      PermissionRequester.requestPermissions((mActivity as FragmentActivity),
          PermissionCallback(callback),
          *permissionItemList.toTypedArray())
    }
  }

  /**
   * Wraps the flow action; the Boolean it returns is ignored.
   */
  private inner class PermissionCallback(private var callback: Callable<Boolean>?) : OnPermissionResultListener {
    override fun onRequestPermissionResult(permissionItems: Array<PermissionItem>, deniedItems: Array<PermissionItem>, isHadPopBlockPermissionDialog: Boolean) {
      // The item is not optional: a refusal is reported, and only a full grant runs the action.
      // Android 13 and later refuse storage by themselves, so there only a refused camera counts.
      if (deniedItems.isNotEmpty() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
              || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
        sendError(ERROR_CODE_PERMISSION, ERROR_MSG_PERMISSION)
      } else if (callback != null) {
        callback?.call()
      }
    }

  }


  private fun showOrDismissDialog(showOrDismiss: Boolean) {
    // Built once on the first call and reused for every later show or dismiss; touches outside it
    // do not close it.
    if (mAlertDialog == null) {
      mAlertDialog = AlertDialog.Builder(mActivity, R.style.CustomProgressDialog).create()
      val view = LayoutInflater.from(mActivity).inflate(R.layout.custom_progress_dialog_view, null)
      mAlertDialog?.setCanceledOnTouchOutside(false)
      mAlertDialog?.setView(view)
    }

    // Show and dismiss are posted to the UI thread because callers include SDK callbacks.
    mActivity.runOnUiThread(object : Runnable {
      override fun run() {
        if (showOrDismiss) {
          mAlertDialog?.show()
        } else {
          mAlertDialog?.dismiss()
        }
      }
    })

  }

  private fun sendError(errorCode: Int, errorMessage: String) {
    // An empty message drops the error and keeps mResult, so the caller gets no answer from this
    // path.
    if(!TextUtils.isEmpty(errorMessage)){
      mResult?.error(errorCode.toString(),errorMessage,null)
      mResult = null
    }
  }

  private fun initConfig(cardType: Int) {
    //默认开启朝向验证
    Configuration.setIsVertical(mActivity, true)
    Configuration.setCardType(mActivity, cardType)
  }

}
