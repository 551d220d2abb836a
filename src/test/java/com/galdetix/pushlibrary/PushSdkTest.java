/*
 * Tests PushSdk's registration-ID report and its push-service callbacks under Robolectric, against
 * a local HttpServer. setUp starts the server on a free port, records each request body, answers
 * with a fixed JSON body and the current status, and points the push.report.url property at the
 * server. tearDown stops the server, clears the property and removes the statistic listener.
 * initOffline runs init3 with no active network and then restores it, so a test starts from a
 * known request count. await polls a condition while idling the main looper, and settle waits for
 * network calls in flight to drain before counts are compared.
 */
package com.galdetix.pushlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galdetix.pushlibrary.api.EmptyStatisticListener;
import com.galdetix.pushlibrary.api.PushEventListener;
import com.galdetix.pushlibrary.core.PushSdk;
import com.galdetix.pushlibrary.core.RegIdSubmitter;
import com.galdetix.pushlibrary.message.JPushResult;
import com.galdetix.pushlibrary.util.Md5XorCodec;
import com.galdetix.pushlibrary.util.PreferenceUtils;
import com.pelvivia.WlbEvents;
import com.pelvivia.WlbInfoUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {
    private Application app;
    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because a test changes it while the handler thread reads it on each request.
     */
    private volatile int status = 200;
    private ShadowConnectivityManager network;
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WlbEvents.connectService(app);
        // Port 0 lets the system pick a free port, which is then read back into the report URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"status\":\"1\",\"code\":\"200\",\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("push.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = shadowOf(cm);
        // Kept so initOffline can restore the network after clearing it.
        online = cm.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("push.report.url");
        PushSdk.getInstance().clearStatisticListener();
    }

    @Test
    public void init3SubmitsUidAndRegIdAndSkipsOnceSubmitted() throws Exception {
        PushSdk.getInstance().init3(app);
        // The statistic-state flag is awaited as the sign that init3's report went through.
        await(() -> PreferenceUtils.getBoolean(PreferenceUtils.KEY_STATISTIC_STATE, false));
        settle();

        String regId = JPushInterface.getRegistrationID(app);
        String uid = WlbInfoUtils.getWlbUid(app, "");
        JSONObject item = new JSONObject().put("regId", regId).put("uid", uid)
                .put("project", "jalrarix").put("pushPlatform", "jpush");
        // The expected data is the JSON object {"data":[item]}. The form's data field must equal
        // Md5XorCodec.encrypt with ENCRYPT_KEY applied to that JSON with the project name
        // appended.
        String data = new JSONObject().put("data", new JSONArray().put(item)).toString();
        Map<String, String> form = form(requests.get(0));
        assertEquals("jalrarix", form.get("project"));
        assertEquals("uid_regid", form.get("module"));
        assertEquals(Md5XorCodec.encrypt(Md5XorCodec.ENCRYPT_KEY, data + "jalrarix"), form.get("data"));
        // A successful report also stores the reported regId and uid in preferences.
        assertEquals(regId, PreferenceUtils.getString(PreferenceUtils.KEY_JPUSH_REGISTER_ID, ""));
        assertEquals(uid, PreferenceUtils.getString(PreferenceUtils.KEY_WLB_UID, ""));

        int sent = requests.size();
        // Once the flag is set, submit(false) sends nothing, so the request count stays the same.
        RegIdSubmitter.create().submit(false);
        settle();
        assertEquals(sent, requests.size());
    }

    @Test
    public void failedSubmitRetriesAtMostTwice() throws Exception {
        status = 500;
        // Going offline during init keeps init3's own submit from adding requests to the count.
        initOffline();
        RegIdSubmitter.create().submit(false);
        await(() -> requests.size() >= 3);
        settle();
        // Three requests are one attempt and two retries; settle runs first so that a fourth
        // request would have arrived by now.
        assertEquals(3, requests.size());
        // Reading with a default of true shows that the flag was actually stored as false.
        assertFalse(PreferenceUtils.getBoolean(PreferenceUtils.KEY_STATISTIC_STATE, true));
        assertTrue(WlbEvents.keptIds(app).containsAll(List.of("push_sdk_regid_report_start",
                "push_sdk_regid_report_fail", "push_sdk_regid_report_retry")));
    }

    @Test
    public void netChangeSkipsFirstBroadcastThenResubmits() throws Exception {
        initOffline();
        // The first connectivity broadcast after init leads to no request; the second leads to
        // exactly one.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(0, requests.size());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> requests.size() == 1);
    }

    @Test
    public void pushServiceAnswersReachTheListener() throws Exception {
        List<String> calls = new ArrayList<>();
        PushSdk.getInstance().setStatisticListener(new EmptyStatisticListener() {
            @Override
            public void onRegister(Context context, String key) {
                calls.add("key " + key);
            }

            @Override
            public void onConnected(Context context, boolean state) {
                calls.add("state " + state);
            }

            @Override
            public void onAliasOperatorResult(Context context, JPushResult r) {
                calls.add("alias " + r.getSequence() + " " + r.getAlias());
            }

            @Override
            public void onTagOperatorResult(Context context, JPushResult r) {
                calls.add("tags " + r.getSequence() + " " + r.getTags());
            }

            @Override
            public void onCheckTagOperatorResult(Context context, JPushResult r) {
                calls.add("check " + r.getSequence() + " " + r.getCheckTag() + " " + r.getTagCheckStateResult());
            }
        });
        // The listener is set before init3, so the register and connected callbacks are caught as
        // well.
        initOffline();
        PushEventListener push = PushSdk.getInstance().getPushService();
        push.setAlias(app, 1, "alice");
        push.setTags(app, 2, Set.of("a", "b"));
        push.deleteTags(app, 3, Set.of("a"));
        push.checkTagBindState(app, 4, "b");
        push.queryAlias(app, 5);
        push.queryTags(app, 6);
        push.cleanTags(app, 7, Set.of("c"));
        shadowOf(Looper.getMainLooper()).idle();

        // The service keeps alias and tags between calls. Sequence 2 sets [a, b], and deleting a
        // leaves [b] for sequence 3. Sequence 4 finds b bound, and sequences 5 and 6 return the
        // alias and tags as stored. cleanTags at sequence 7 leaves none.
        assertEquals(List.of("key " + JPushInterface.getRegistrationID(app), "state true", "alias 1 alice",
                "tags 2 [a, b]", "tags 3 [b]", "check 4 b true", "alias 5 alice", "tags 6 [b]", "tags 7 []"), calls);
        assertTrue(push.isSupported(app));
        push.stop(app);
        assertFalse(push.isSupported(app));
    }

    /** init3 while offline, so its own submits send nothing; the network is back afterwards. */
    private void initOffline() {
        // A null active network is how the shadow reports being offline.
        network.setActiveNetworkInfo(null);
        PushSdk.getInstance().init3(app);
        // Idling runs init3's posted work while the device is still offline.
        shadowOf(Looper.getMainLooper()).idle();
        network.setActiveNetworkInfo(online);
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            // Splitting at the first = keeps any = inside a value; a pair with no = throws, which
            // fails the test.
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Waits ten seconds at most, checking about every 20 ms.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Idling the main looper lets callbacks posted there run between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets calls in flight finish and their callbacks (and the calls these start) run. */
    static void settle() throws InterruptedException {
        // Ten rounds, each waiting for zero running calls and then sleeping 20 ms and idling the
        // looper. This gives callbacks time to start follow-up calls, which the next round then
        // waits for.
        for (int i = 0; i < 10; i++) {
            await(() -> b.j.a.a.a_2.e().client().dispatcher().runningCallsCount() == 0);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
