package com.zendevan;

/**
 * Held by UserCenterSDK for the host (signIn, updateCallback).
 */
public interface ActionCallback {
}
