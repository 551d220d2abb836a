package com.dalrevex.callback;

import com.zendevan.library1.model.User;

/**
 * Result of a union (shared-account) login.
 */
public interface IUnionCallback {
    void onError();

    void onSuccess(String cookie, User user);

    void onTimeOut();
}
