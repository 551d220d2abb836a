package com.zendevan.library1.statistics;

/**
 * Set by the host (UserCenterSDK.setUcEventListener) to receive the SDK's statistics events.
 */
public interface UcEventListener {

    /**
     * @param eventId the event, e.g. "uc_dysdk_ym_success"
     * @param value   the value sent with it, or null
     */
    void onEvent(String eventId, String value);
}
