/*
 * Receives whether an avatar upload succeeded, along with the resulting avatar value.
 */
package com.zendevan;

public interface UploadAvatorCallback {
    void uploadAvatorResult(boolean isSuccess, String avatar);
}
