/*
 * Hands out one shared statistics client and builds a new one when a different application context
 * asks.
 */
package com.pelvivia;

import android.content.Context;

import com.pelvivia.internal.WlbAppClient;

/**
 * 统计SDK入口。
 */
public class WlbStatistic {
    private static IWlbClient sAppClient;
    private static Context sAppContext;

    /**
     * Returns the application's statistics client, created on first use for that application.
     */
    public static synchronized IWlbClient getAppClient(Context context) {
        // A null context returns whatever client already exists, which is null before the first
        // call with a context.
        if (context == null) {
            return sAppClient;
        }
        // Falls back to the given context when it has no application context. Activities of one
        // app share the application context, so they reuse one client.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sAppClient == null || sAppContext != app) {
            sAppClient = new WlbAppClient(app);
            sAppContext = app;
        }
        return sAppClient;
    }
}
