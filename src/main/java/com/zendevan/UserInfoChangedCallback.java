package com.zendevan;

import com.zendevan.library1.model.User;

/**
 * Told when a user-center page has changed the signed-in user (avatar, phone, email).
 */
public interface UserInfoChangedCallback {
    void userInfoChanged(User user);
}
