/*
 * Builds event ids from up to three parts and sends each event to the manager's statistics client
 * and to the host listener, either of which may be unset.
 */
package com.zendevan.library1.statistics;

import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.util.UcLog;

/**
 * Sends an SDK event, named "uc_" + its non-empty type, page and action joined by "_", to the
 * statistics client and to the host's UcEventListener.
 */
public class StatisticsReporter {

    /**
     * Same as onEvent; both send no value.
     */
    public static void report(String type, String pageName, String action) {
        onEventWithValue(type, pageName, action, null);
    }

    public static void onEvent(String type, String pageName, String action) {
        onEventWithValue(type, pageName, action, null);
    }

    public static void onEventWithValue(String type, String pageName, String action, String value) {
        StringBuilder eventId = new StringBuilder("uc");
        // Null or empty parts are skipped, e.g. ("dysdk", null, "success") gives
        // "uc_dysdk_success", and with all three empty the id is just "uc".
        for (String part : new String[]{type, pageName, action}) {
            if (!TextUtils.isEmpty(part)) {
                eventId.append('_').append(part);
            }
        }
        UcLog.i("statistics event " + eventId + (value == null ? "" : " = " + value));
        UserCenter2345Manager manager = UserCenter2345Manager.getInstance();
        IWlbClient client = manager.getWlbClient();
        if (client != null) {
            // The client gets only the id; the value goes to the listener alone.
            client.onEvent(eventId.toString());
        }
        UcEventListener listener = manager.getUcEventListener();
        if (listener != null) {
            listener.onEvent(eventId.toString(), value);
        }
    }
}
