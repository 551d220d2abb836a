/*
 * Reports the outcome of UserPageNavigator.getAvatar; isSuccess is true only when the avatar is
 * non-empty.
 */
package com.zendevan;

public interface GetAvatorCallback {
    void getAvatorResult(boolean isSuccess, String avatar);
}
