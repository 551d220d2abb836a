/*
 * Shows the notification_pms_dialog layout as a non-cancelable dialog and forwards taps on its
 * positive, negative and close views to one listener. The views are looked up in onViewCreated,
 * then styled and wired in onActivityCreated, so clicks only work after both have run. `showing`
 * is set when the view is created and cleared on dismiss or destroy. When the fragment is rebuilt
 * from saved state it dismisses itself instead of showing again.
 */
package com.galnerel.flutter2345_push

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galdetix.epermission.log.LogUtils

class NotificationDialog : DialogFragment() {

    /**
     * Set in onViewCreated and cleared by both dismiss paths and onDestroy.
     */
    var showing: Boolean = false

    private var positiveTv: TextView? = null
    private var negativeTv: TextView? = null
    private var closeImg: ImageView? = null
    /**
     * One-shot flag read by getDialog; set just before the styling step.
     */
    private var dialogRequested = false
    /**
     * Not saved in instance state; a recreated fragment has no listener until it is set again.
     */
    private var listener : OnNotificationClickListener? = null

    /**
     * 功能：设置不可取消
     * @param dialog Dialog
     */
    private fun setDialogCancelable(dialog : Dialog?) {
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * 功能：设置样式
     * @param dialog Dialog
     */
    private fun setDialogStyle(dialog: Dialog?) {
        dialog?.window?.let {
            it.setDimAmount(0.5f)
            // A transparent window background, so only the inflated layout's own background
            // shows.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The dialog_width dimension is converted to whole pixels; height follows the content.
            val width = resources.getDimension(R.dimen.dialog_width).toInt()
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun dismiss() {
        super.dismiss()
        showing = false
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        showing = false
    }

    /**
     * Returns the real dialog only on the first call after dialogRequested is set and resets the
     * flag, so every other call gets null.
     */
    override fun getDialog(): Dialog? {
        return if (dialogRequested) {
            dialogRequested = false
            super.getDialog()
        } else {
            null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Lets the getDialog call below return the dialog once for styling.
        dialogRequested = true
        with(getDialog()) {
            if (this != null) {
                setDialogStyle(this)
                setDialogCancelable(this)
            }
        }

        // 同意
        positiveTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onPositiveClick(v)
            }
        })
        // 拒绝
        negativeTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onNegativeClick(v)
            }
        })
        // 关闭
        closeImg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.onCloseClick(v)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because DialogFragment adds the view to the dialog itself.
        return inflater.inflate(R.layout.notification_pms_dialog, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        showing = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Marker read back in onViewStateRestored.
        outState.putBoolean("isRestored", true)
        super.onSaveInstanceState(outState)
        LogUtils.log("onSaveInstanceState " + NotificationDialog::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showing = true
        positiveTv = view.findViewById(R.id.tv_positive)
        negativeTv = view.findViewById(R.id.tv_negative)
        closeImg = view.findViewById(R.id.img_close)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The marker is present only in state saved by this class, so only a restored instance
        // dismisses itself; dismissAllowingStateLoss is used because this runs after state was
        // restored.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isRestored")) {
            try {
                dismissAllowingStateLoss()
                LogUtils.log("onViewStateRestored dismissAllowingStateLoss " + javaClass.simpleName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnNotificationConfirmClickListener(onConfirmClickListener: OnNotificationClickListener){
        listener = onConfirmClickListener
    }

    interface OnNotificationClickListener {
        fun onPositiveClick(v: View)
        fun onNegativeClick(v: View)
        fun onCloseClick(v: View)
    }

}
