/*
 * Binds a client and an event ID, both fixed at construction in final fields.
 */
package com.pelvivia;

/**
 * 属性事件，由{@link IWlbClient#newPropEvent(String)}创建并绑定事件ID。
 */
public class WlbPropEvent {
    private final IWlbClient mClient;
    private final String mEventId;

    public WlbPropEvent(IWlbClient client, String eventId) {
        mClient = client;
        mEventId = eventId;
    }
}
