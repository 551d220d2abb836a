package io.flutter.plugins.webviewflutter.imagePicker

/**
 * Receives the outcome of ImagePickerActivity.
 */
interface ImagePickerListener {
    fun onImagePick(path: String)
    fun onCancel()
    fun onFail(message: String)
}
