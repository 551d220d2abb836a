/*
 * Keeps only the client that created it, and nothing else.
 */
package com.pelvivia;

/**
 * 网络监控，由{@link IWlbClient#newNetMonitor()}创建。
 */
public class WlbNetMonitor {
    private final IWlbClient mClient;

    public WlbNetMonitor(IWlbClient client) {
        mClient = client;
    }
}
