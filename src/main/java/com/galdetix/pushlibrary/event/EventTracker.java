/*
 * Forwards a named event to the WlbStatistic client for the given context, and does nothing when
 * the context is null, the name is empty, or no client comes back.
 */
package com.galdetix.pushlibrary.event;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;

import com.galdetix.pushlibrary.util.PushLog;

public class EventTracker {
    public static void trackEvent(Context context, String eventName) {
        if (context == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        IWlbClient iWlbClient = WlbStatistic.getAppClient(context);
        if(iWlbClient != null){
            PushLog.debug("event:" + eventName);
            iWlbClient.onEvent(eventName);
        }

    }
}
