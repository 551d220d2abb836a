package com.zendevan;

/**
 * Held by UserCenterSDK for the host (setRegisterCallback).
 */
public interface RegisterCallback {
}
