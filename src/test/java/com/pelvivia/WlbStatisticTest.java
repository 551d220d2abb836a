/*
 * Robolectric tests of the statistics client. They check that events are kept only while the
 * commit switch is on and that the device uid is stable. They check that unreadable device ids
 * fall back to the caller's default and that configure setters clamp or ignore some values. They
 * also check that boot registers the arrive receiver, which records once per interval. setUp binds
 * the service before each test. tearDown restores the commit switch and turns arrive off, since
 * WlbConfigure holds static settings that later tests would otherwise see.
 */
package com.pelvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelvivia.internal.AppArriveReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WlbStatisticTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WlbEvents.connectService(app);
    }

    @After
    public void tearDown() {
        WlbConfigure.setCommitSwitchEnable(true);
        WlbConfigure.setAppArriveEnable(false);
    }

    @Test
    public void onEventIsKeptByTheServiceWhileCommitSwitchIsOn() throws Exception {
        // The first getAppClient binds the service; idling delivers the connection before any
        // event is sent.
        WlbStatistic.getAppClient(app);
        shadowOf(Looper.getMainLooper()).idle();
        WlbStatistic.getAppClient(app).onEvent("first");
        WlbConfigure.setCommitSwitchEnable(false);
        // Sent while the switch is off, so it must not appear among the kept ids.
        WlbStatistic.getAppClient(app).onEvent("dropped");
        WlbConfigure.setCommitSwitchEnable(true);
        WlbStatistic.getAppClient(app).onEvent("second");

        assertEquals(List.of("first", "second"), WlbEvents.keptIds(app));
    }

    @Test
    public void uidIsKeptAndUnreadableDeviceIdsGiveTheDefault() {
        String uid = WlbInfoUtils.getWlbUid(app, "def");
        // 32 characters, and the second call returns the same value, so the uid is stored rather
        // than made anew each call.
        assertEquals(32, uid.length());
        assertEquals(uid, WlbInfoUtils.getWlbUid(app, "def"));
        assertNotNull(WlbInfoUtils.getWlbUUid(app, null));

        // No readable IMEI, ICCID, MAC or serial is available here, so each returns the default
        // passed in.
        assertEquals("def", WlbInfoUtils.getIMEI(app, "def"));
        assertEquals("def", WlbInfoUtils.getICCID(app, "def"));
        assertEquals("def", WlbInfoUtils.getMAC(app, "def"));
        assertEquals("def", WlbInfoUtils.getSerial(app, "def"));
    }

    @Test
    public void configureSettingsReadBackAsDocumented() {
        WlbConfigure.setSendIntervalSeconds(10);
        // An interval below the minimum reads back as 30: setting 10 gives 30, while 120 is kept
        // as set.
        assertEquals(30, WlbConfigure.getSendIntervalSeconds());
        WlbConfigure.setSendIntervalSeconds(120);
        assertEquals(120, WlbConfigure.getSendIntervalSeconds());

        WlbConfigure.setAppArriveEnable(false);
        // Zero hours leaves arrive off and any positive interval turns it on. A negative value is
        // ignored, so 3 stays and the default 5 passed to the getter is not used.
        WlbConfigure.setAppArriveIntervalHours(0);
        assertFalse(WlbConfigure.isAppArriveEnable());
        WlbConfigure.setAppArriveIntervalHours(3);
        assertTrue(WlbConfigure.isAppArriveEnable());
        WlbConfigure.setAppArriveIntervalHours(-1);
        assertEquals(3, WlbConfigure.getAppArriveIntervalHours(5));

        WlbConfigure.setAppActiveEnable(false);
        // Setting a throttle turns active reporting back on even after it was turned off.
        WlbConfigure.setAppNewlyThrottleSeconds(60);
        assertTrue(WlbConfigure.isAppActiveEnable());

        assertTrue(WlbConfigure.isCommitSwitchEnable());
        // A null blacklist reads back as empty, not null.
        WlbConfigure.setActivityBlackList(null);
        assertTrue(WlbConfigure.getActivityBlackList().isEmpty());
    }

    @Test
    public void bootRegistersAppArriveWhichRecordsOncePerInterval() throws Exception {
        WlbConfigure.setAppArriveEnable(false);
        // With arrive off, neither boot nor unlock records anything.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(WlbEvents.keptIds(app).isEmpty());

        WlbConfigure.setAppArriveIntervalHours(1);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling after boot lets the boot broadcast's work finish before the unlocks are sent.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));

        // Two unlocks within the one-hour interval record a single arrive event.
        assertEquals(List.of(AppArriveReceiver.EVENT_APP_ARRIVE), WlbEvents.keptIds(app));
    }
}
