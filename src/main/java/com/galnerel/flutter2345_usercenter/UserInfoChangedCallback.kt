/*
 * On any change of user info, ignores the user passed in and requests the avatar, which is
 * delivered to the shared AvatarSinkCallback for the event channel.
 */
package com.galnerel.flutter2345_usercenter

import com.zendevan.UserCenterSDK
import com.zendevan.library1.model.User

/**
 * 用户信息变化时重新获取头像，经事件通道发给 Dart 端
 */
class UserInfoChangedCallback : com.zendevan.UserInfoChangedCallback {

    override fun userInfoChanged(user: User?) {
        UserCenterSDK.getInstance().getAvatar(UserCenterSDKUtils.Companion.AvatarSinkCallback.instance)
    }
}
