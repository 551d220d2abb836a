/*
 * Holds one process-wide listener and launches the picker activity, which reports to whatever
 * listener the latest pickImage call stored, so overlapping calls replace each other's listener.
 */
package io.flutter.plugins.webviewflutter.imagePicker

import android.app.Activity
import android.content.Context
import android.content.Intent

object ImagePicker {
    @JvmField
    var imagePickerListener: ImagePickerListener? = null

    fun pickImage(context: Context, listener: ImagePickerListener) {
        ImagePicker.imagePickerListener = listener
        val intent = Intent(context, ImagePickerActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
