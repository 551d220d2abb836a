/*
 * Makes sure the shared manager holds a statistics client, taking the app-level one from
 * WlbStatistic when none was set before.
 */
package com.zendevan.library1.statistics;

import android.content.Context;

import com.pelvivia.WlbStatistic;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.util.UcLog;

public class StatisticsInitializer {

    /**
     * Hands the app's statistics client to the SDK unless one was set already.
     */
    public static void init(Context context, String sdkVersionName, int sdkVersionCode) {
        UcLog.i("statistics init, sdk " + sdkVersionName + " (" + sdkVersionCode + ")");
        UserCenter2345Manager manager = UserCenter2345Manager.getInstance();
        // An existing client is kept, so repeated init calls or a client the host supplied are not
        // replaced; a null context skips setup but still logs.
        if (context != null && manager.getWlbClient() == null) {
            manager.setWlbClient(WlbStatistic.getAppClient(context));
        }
    }
}
