/*
 * Runs the push receiver and the notification-open activity under Robolectric and checks two
 * effects of each push event: the statistic listener from setUp appends a line to calls, and
 * WlbEvents keeps the matching event id. setUp connects WlbEvents, takes the network away, runs
 * init3 and idles the main looper before it installs the listener, so nothing init3 posts can
 * reach calls. Each test then drives receiver callbacks or activity intents and compares calls as
 * an ordered list, and tearDown removes the listener from the PushSdk instance.
 */
package com.galdetix.pushlibrary.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;

import com.galdetix.pushlibrary.api.EmptyStatisticListener;
import com.galdetix.pushlibrary.core.PushSdk;
import com.galdetix.pushlibrary.message.CustomMessageData;
import com.galdetix.pushlibrary.message.NotificationMessageData;
import com.galdetix.pushlibrary.ui.MPushActivity;
import com.pelvivia.WlbEvents;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

@RunWith(RobolectricTestRunner.class)
public class JGPushMessageReceiverTest {
    private Application app;
    /**
     * One line per listener callback, in arrival order; tests compare the whole list, so an extra,
     * missing or reordered callback fails them.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WlbEvents.connectService(app);
        // Offline: init3's own report sends nothing here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PushSdk.getInstance().init3(app);
        // Runs what init3 posted to the main looper now, before the listener below exists.
        shadowOf(Looper.getMainLooper()).idle();
        PushSdk.getInstance().setStatisticListener(new EmptyStatisticListener() {
            @Override
            public void onMessage(Context context, CustomMessageData data) {
                calls.add("message " + data.messageId);
            }

            @Override
            public void onNotifyMessageArrived(Context context, NotificationMessageData data) {
                calls.add("arrived " + data.msgId);
            }

            @Override
            public void onNotifyMessageDismiss(Context context, NotificationMessageData data) {
                calls.add("dismissed " + data.msgId);
            }

            @Override
            public void onNotifyMessageOpened(Context context, NotificationMessageData data) {
                // Title and platform are part of the line, so "opened n2 T 0" means title T and
                // platform 0, and the third test reads each intent's rom_type back as 2, 1 and 3.
                calls.add("opened " + data.msgId + " " + data.notificationTitle + " " + data.platform);
            }
        });
    }

    @After
    public void tearDown() {
        // PushSdk.getInstance() returns the same object in every test, so a listener left set
        // would add the next test's events to this test's calls list.
        PushSdk.getInstance().clearStatisticListener();
    }

    @Test
    public void messagesAreTrackedAndReachTheListener() throws Exception {
        JGPushMessageReceiver receiver = new JGPushMessageReceiver();
        CustomMessage custom = new CustomMessage();
        custom.messageId = "c1";
        receiver.onMessage(app, custom);
        NotificationMessage notification = new NotificationMessage();
        notification.msgId = "n1";
        receiver.onNotifyMessageArrived(app, notification);
        receiver.onNotifyMessageDismiss(app, notification);

        // The expected order is the order of the three receiver calls above.
        assertEquals(List.of("message c1", "arrived n1", "dismissed n1"), calls);
        // containsAll only requires these three ids, so other ids WlbEvents keeps do not fail the
        // check.
        assertTrue(WlbEvents.keptIds(app).containsAll(List.of("push_sdk_message_receive",
                "push_sdk_notify_message_arrive", "push_sdk_notify_message_dismiss")));
    }

    @Test
    public void openedNotificationStartsMPushActivityWhichReportsIt() throws Exception {
        NotificationMessage notification = new NotificationMessage();
        notification.msgId = "n2";
        notification.notificationTitle = "T";
        notification.context = app;
        new JGPushMessageReceiver().onNotifyMessageOpened(app, notification);

        // Parcelled as a real start does.
        Parcel parcel = Parcel.obtain();
        // getNextStartedActivity takes the intent the receiver started; the write and read make
        // MPushActivity see only what survives parcelling, such as its extras.
        shadowOf(app).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent started = Intent.CREATOR.createFromParcel(parcel);
        // create() alone runs onCreate, where the open is reported; "opened n2 T 0" shows that the
        // id and title travelled inside the intent.
        Robolectric.buildActivity(MPushActivity.class, started).create();

        assertEquals(List.of("opened n2 T 0"), calls);
        assertTrue(WlbEvents.keptIds(app).contains("push_sdk_notify_message_open"));
    }

    @Test
    public void mPushActivityParsesSystemPushIntents() {
        // Three intent shapes reach MPushActivity: JSON as the data URI, a message object in
        // key_message whose id sits under _jmsgid_ and whose title is nested in m_content, and a
        // JSON string in JMessageExtra.
        Intent uri = new Intent(app, MPushActivity.class)
                .setData(Uri.parse("{\"msg_id\":\"h1\",\"n_title\":\"H\",\"rom_type\":2}"));
        MiPushMessage mi = new MiPushMessage();
        mi.setContent("{\"_jmsgid_\":\"x1\",\"rom_type\":1,\"m_content\":{\"n_title\":\"X\"}}");
        Intent xiaomi = new Intent(app, MPushActivity.class).putExtra("key_message", mi);
        Intent extra = new Intent(app, MPushActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"j1\",\"n_title\":\"J\",\"rom_type\":3}");

        // The list order fixes the order of the expected lines below.
        for (Intent intent : List.of(uri, xiaomi, extra)) {
            Robolectric.buildActivity(MPushActivity.class, intent).create();
        }

        assertEquals(List.of("opened h1 H 2", "opened x1 X 1", "opened j1 J 3"), calls);
    }
}
