/*
 * Hosts the Flutter UI in a MyFlutterView and covers it with a launch-background overlay until the
 * first Flutter frame is drawn. On that frame it clears full-screen mode and fades the overlay
 * out. On creation it registers plugins and, unless a patch has already succeeded in this process,
 * asks the hot-patch service to check for a newer patch. A companion flag is true between onCreate
 * and onDestroy.
 */
package com.jalrarix

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.galdetix.magician.api.upgrade.HotPatchManager
import app.wxlogin.WxUtils
import io.flutter.plugins.GeneratedPluginRegistrant
import io.flutter.view.FlutterView

class MainActivity : MyFlutterFragmentActivity() {
    companion object {
        /**
         * Shared by all instances, so with overlapping activities the last onCreate or onDestroy
         * decides its value.
         */
        var active = false
    }

    private var flutterView: MyFlutterView? = null
    private var launchView: FrameLayout? = null

    /**
     * One MATCH_PARENT params object serves both the Flutter view and the overlay.
     */
    private var layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    private fun createLaunchView(): FrameLayout {
        // Load Launch screen into a FrameLayout, so it can be shown over the Flutter UI when needed.
        val launchView = FrameLayout(this)

        launchView.layoutParams = layoutParams

        launchView.setBackgroundResource(R.drawable.launch_background)

        return launchView
    }

    private fun addLaunchView() {
        // The null check keeps a single overlay; the field is cleared again after the first frame.
        if (launchView == null) {
            launchView = createLaunchView()
            addContentView(launchView, layoutParams)

            flutterView?.addFirstFrameListener(object : FlutterView.FirstFrameListener {
                override fun onFirstFrame() {
                    // 去掉FullScreen
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    // Transition to Flutter UI with a fade
                    val fadingView = launchView
                    // Keeping the view in a local lets the field be cleared at once while the
                    // animation still removes the right view from its parent.
                    fadingView?.animate()?.alpha(0f)?.setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            (fadingView?.parent as? ViewGroup)?.removeView(fadingView)
                        }
                    })
                    launchView = null
                    flutterView?.removeFirstFrameListener(this)
                }
            })
        }
    }

    private fun checkHotUpgrade() {
        try {
            val channel = AppUtils.getChannel(application)
            val appKey = AppUtils.getUpgradeKey(application)
            // Both channel and key must be non-empty; a missing key or a read failure skips the
            // request.
            if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(appKey)) {
                // 调用热修复API，请求服务端检查是否有补丁需要更新
                HotPatchManager.requestAndCheckPatch(channel, appKey, null, true, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createFlutterView(context: Context?): FlutterView {
        flutterView = MyFlutterView(context).also {
            it.layoutParams = layoutParams
        }
        // Set as content before addLaunchView so the overlay added afterwards sits above it.
        setContentView(flutterView)
        addLaunchView()
        return flutterView!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        active = true
        GeneratedPluginRegistrant.registerWith(this)

        if (!CustomTinkerResultService.patchSucceeded) {
            checkHotUpgrade()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        active = false
        WxUtils.unRegister(this)
    }
}
