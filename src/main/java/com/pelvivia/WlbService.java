/*
 * Keeps events sent over the bound IWlbService interface, one per line, in a private file that
 * each call appends to.
 */
package com.pelvivia;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 统计服务：通过{@link IWlbService}接收客户端的事件，统计开关打开时逐行保存到应用私有文件。
 */
public class WlbService extends Service {
    public static final String EVENTS_FILE = "wlb_events";

    private final IWlbService.Stub mBinder = new IWlbService.Stub() {
        @Override
        public void addEvent(String custom) {
            keep(custom);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Binder calls can arrive on several threads, and the lock keeps their lines from mixing.
     * Empty events are dropped, and so is every event while the commit switch is off. A failed
     * write is printed, and that event is lost.
     */
    private synchronized void keep(String custom) {
        if (TextUtils.isEmpty(custom) || !WlbConfigure.isCommitSwitchEnable()) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(openFileOutput(EVENTS_FILE, MODE_APPEND), "UTF-8")) {
            writer.write(custom);
            writer.write('\n');
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
