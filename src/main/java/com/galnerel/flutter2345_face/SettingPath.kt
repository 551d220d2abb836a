package com.galnerel.flutter2345_face

import permission.lib.core.setting.config.ISettingPath

/**
 * The way to the camera permission in the system settings, shown when it is refused.
 */
class SettingPath(private val path: String) : ISettingPath {
    override fun getPath(): String = path
}
