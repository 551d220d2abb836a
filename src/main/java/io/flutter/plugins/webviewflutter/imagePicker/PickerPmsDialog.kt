package io.flutter.plugins.webviewflutter.imagePicker

import com.galdetix.permissionsdk.ui.dialog.PermissionDialog

/**
 * Shown by the permission library when the picker's permission is refused: tells where in the
 * system settings to turn it on.
 */
class PickerPmsDialog(private val settingPath: String) : PermissionDialog() {
    override fun getMessage(): CharSequence = settingPath
}
