/*
 * Activity with no UI that turns a notification tap into a NotificationMessageData, reports it to
 * PushSdk's StatisticListener through onNotifyMessageOpened, and finishes inside onCreate. It has
 * two entry paths. JGPushMessageReceiver launches it with a wrapper bundle under EXTRA_PUSH_BUNDLE
 * holding a ready-made message. Any other intent is treated as a system-channel push and parsed
 * from the data URI, a MiPushMessage under key_message, or a JSON string under JMessageExtra, in
 * that order. A failed parse leaves the data partly filled or null, and it is reported either way.
 */
package com.galdetix.pushlibrary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdetix.pushlibrary.core.PushSdk;
import com.galdetix.pushlibrary.event.EventNames;
import com.galdetix.pushlibrary.event.EventTracker;
import com.galdetix.pushlibrary.message.NotificationMessageData;
import com.galdetix.pushlibrary.util.PushLog;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MPushActivity extends Activity {

    /**
     * Public so that JGPushMessageReceiver can put the message inside the wrapper bundle. The
     * wrapper key itself stays private, and only launch writes it.
     */
    public static final String EXTRA_PUSH_MESSAGE = "m_push_activity_message";
    private static final String EXTRA_PUSH_BUNDLE = "m_push_activity_bundle";
    private static final String TAG_JMESSAGE_EXTRA = "JMessageExtra";
    private static final String KEY_MESSAGE = "key_message";
    private static final String KEY_MSG_ID = "msg_id";
    /**
     * This key is read only in the MiPush path, while KEY_MSG_ID is read in the flat JSON path.
     */
    private static final String KEY_JMSG_ID = "_jmsgid_";
    private static final String KEY_N_CONTENT = "n_content";
    private static final String KEY_M_CONTENT = "m_content";
    private static final String KEY_N_EXTRAS = "n_extras";
    private static final String KEY_N_TITLE = "n_title";
    private static final String KEY_ROM_TYPE = "rom_type";

    /**
     * 打开PUSH中转Activity。
     *
     * @param context Context
     * @param bundle  EXTRA_PUSH_BUNDLE。
     */
    public static void launch(Context context, Bundle bundle) {
        // A null context returns silently, and nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MPushActivity.class);
        // NEW_TASK is required because callers such as a BroadcastReceiver start this activity
        // from a non-Activity context, where Android rejects a start without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no bundle, no wrapper extra is added, and onCreate treats the launch as a system
        // push.
        if (bundle != null) {
            intent.putExtra(EXTRA_PUSH_BUNDLE, bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The open event is recorded on every creation, before the intent is looked at, even if
        // nothing can be parsed.
        EventTracker.trackEvent(PushSdk.getInstance().getApplication(), EventNames.EVENT_NOTIFY_OPEN);

        PushLog.debug("MPushActivity onCreate");

        Intent intent = getIntent();

        NotificationMessageData notificationMessageData = null;

        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(EXTRA_PUSH_BUNDLE);
            // Whether the wrapper bundle is present is the only thing that separates the JPush
            // path from the system-push path.
            if (bundle != null) {
                PushLog.debug("MPushActivity JPush");

                Serializable serializable = bundle.getSerializable(EXTRA_PUSH_MESSAGE);
                // A missing value or one of another type leaves the data null, and null is still
                // reported below.
                if (serializable instanceof NotificationMessageData) {
                    notificationMessageData = (NotificationMessageData) serializable;
                    PushLog.debug("MPushActivity JPush, notificationMessage = " + notificationMessageData.toString());
                }
            } else {

                PushLog.debug("MPushActivity SystemPush, intent = " + intent.toString());

                String jsonStr = "";

                // A non-empty URI string becomes the JSON candidate, and the extras are then
                // skipped. If the URI text is not JSON, parseJsonMessage catches the exception and
                // returns an empty NotificationMessageData rather than null.
                Uri uri = intent.getData();
                if (uri != null) {
                    jsonStr = uri.toString();
                }
                PushLog.debug("MPushActivity SystemPush, Huawei data = " + jsonStr);

                Bundle extras = intent.getExtras();
                if (TextUtils.isEmpty(jsonStr)) {
                    if (extras != null) {
                        PushLog.debug("MPushActivity SystemPush, exBundle = " + extras.toString());

                        Serializable serializable = extras.getSerializable(KEY_MESSAGE);
                        // A MiPushMessage takes priority. JMessageExtra is read only when
                        // key_message holds something else or nothing at all.
                        if (serializable instanceof MiPushMessage) {
                            MiPushMessage miPushMessage = (MiPushMessage) serializable;

                            notificationMessageData = parseMiPushMessage(miPushMessage);
                            PushLog.debug("MPushActivity SystemPush, miPushMessage = " + miPushMessage.toString());
                        } else {
                            // getString can return null here. The isEmpty check below treats that
                            // the same as an empty string.
                            jsonStr = extras.getString(TAG_JMESSAGE_EXTRA);
                            PushLog.debug("MPushActivity SystemPush, jsonStr = " + jsonStr);
                        }
                    }
                }
                // This is skipped after a MiPush parse, because parseMiPushMessage returns a
                // non-null object for a non-null message.
                if (notificationMessageData == null && !TextUtils.isEmpty(jsonStr)) {
                    notificationMessageData = parseJsonMessage(jsonStr);
                }
            }

            PushLog.debug("MPushActivity notificationMessage = "
                    + (notificationMessageData == null ? "NULL" : notificationMessageData.toString()));

            // The listener receives this activity as its context. The call is reached only when
            // the intent is non-null.
            if (PushSdk.getInstance().getStatisticListener() != null) {
                PushSdk.getInstance().getStatisticListener().onNotifyMessageOpened(this, notificationMessageData);
            }
        }

        // The activity finishes on every path, so it never stays on screen.
        finish();
    }

    /**
     * Returns a non-null object for any non-null message, even when the content is empty or not
     * JSON. Fields parsed before an exception keep their values. For example, content
     * {"_jmsgid_":"a","m_content":{"n_title":"t"}} sets msgId to "a" and notificationTitle to "t",
     * and leaves the other fields untouched.
     */
    private NotificationMessageData parseMiPushMessage(MiPushMessage miPushMessage) {
        if (miPushMessage == null) {
            return null;
        }
        NotificationMessageData messageData = new NotificationMessageData();
        String content = miPushMessage.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject.has(KEY_JMSG_ID)) {
                    messageData.msgId = jsonObject.optString(KEY_JMSG_ID);
                }
                if (jsonObject.has(KEY_ROM_TYPE)) {
                    // optInt yields 0 when rom_type cannot be read as a number.
                    messageData.platform = jsonObject.optInt(KEY_ROM_TYPE);
                }
                if (jsonObject.has(KEY_M_CONTENT)) {
                    // optJSONObject returns null when m_content is not a JSON object, such as a
                    // string, so all the nested fields are skipped.
                    JSONObject contentJson = jsonObject.optJSONObject(KEY_M_CONTENT);
                    if (contentJson != null) {
                        if (contentJson.has(KEY_N_CONTENT)) {
                            messageData.notificationContent = contentJson.optString(KEY_N_CONTENT);
                        }
                        if (contentJson.has(KEY_N_EXTRAS)) {
                            // If n_extras is an object, optString gives its JSON text, so
                            // notificationExtras always holds a string.
                            messageData.notificationExtras = contentJson.optString(KEY_N_EXTRAS);
                        }
                        if (contentJson.has(KEY_N_TITLE)) {
                            messageData.notificationTitle = contentJson.optString(KEY_N_TITLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageData;
    }

    /**
     * Reads the same fields as the MiPush parser, but flat at the top level and with msg_id as the
     * id key. Input that is not valid JSON produces an empty, non-null object.
     */
    private NotificationMessageData parseJsonMessage(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        NotificationMessageData messageData = new NotificationMessageData();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has(KEY_MSG_ID)) {
                messageData.msgId = jsonObject.optString(KEY_MSG_ID);
            }
            if (jsonObject.has(KEY_N_CONTENT)) {
                messageData.notificationContent = jsonObject.optString(KEY_N_CONTENT);
            }
            if (jsonObject.has(KEY_N_EXTRAS)) {
                messageData.notificationExtras = jsonObject.optString(KEY_N_EXTRAS);
            }
            if (jsonObject.has(KEY_N_TITLE)) {
                messageData.notificationTitle = jsonObject.optString(KEY_N_TITLE);
            }
            if (jsonObject.has(KEY_ROM_TYPE)) {
                messageData.platform = jsonObject.optInt(KEY_ROM_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageData;
    }
}
