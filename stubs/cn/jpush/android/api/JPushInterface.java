// Stand-in of the JPush client API (cn.jpush.android.api.JPushInterface), the push SDK is not served.
// It plays the client and its server on this device: init gives a registration id that is kept, stop and
// resume are kept per app, alias and tags are kept per app, and each operation answers, like the real client,
// by broadcasting to the app's JPushMessageReceiver subclass (action ACTION_RECEIVE_MESSAGE in its package).
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static final String PREF_NAME = "cn_jpush_android";
    private static final String KEY_REG_ID = "registration_id";
    private static final String KEY_STOPPED = "push_stopped";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_CHANNEL = "channel";

    private static volatile boolean sDebugMode;

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    /**
     * Registers the device on first use (the id is kept afterwards), then reports the id and the
     * connection state to the app's receiver.
     */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, "");
        if (regId.isEmpty()) {
            // The registration id here is made on the device from a random UUID, its first 19
            // characters with the dashes removed; the real client gets its id from the JPush
            // server when the device registers.
            regId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REG_ID, regId).commit();
        }
        log("init, registration id " + regId);
        answer(context, JPushMessageReceiver.KIND_REGISTER, new Intent().putExtra(JPushMessageReceiver.EXTRA_REG_ID, regId));
        answer(context, JPushMessageReceiver.KIND_CONNECTED,
                new Intent().putExtra(JPushMessageReceiver.EXTRA_CONNECTED, !isPushStopped(context)));
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    public static void stopPush(Context context) {
        // This stub only stores a flag, which changes nothing but the connected state that init
        // reports; the real stopPush also stops the push service.
        prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // The alias, and the tags below, live only in these preferences on the device; the real
        // client sends them to the JPush server and reports the server's answer.
        prefs(context).edit().putString(KEY_ALIAS, alias).commit();
        answerAlias(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        answerAlias(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).commit();
        answerAlias(context, sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        saveTags(context, tags == null ? new HashSet<String>() : new HashSet<>(tags));
        answerTags(context, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = tags(context);
        if (tags != null) {
            kept.removeAll(tags);
        }
        saveTags(context, kept);
        answerTags(context, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        saveTags(context, new HashSet<String>());
        answerTags(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        answerTags(context, sequence);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        JPushMessage message = new JPushMessage(sequence).checkTag(tag, tags(context).contains(tag));
        answer(context, JPushMessageReceiver.KIND_CHECK_TAG, new Intent().putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message));
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString(KEY_CHANNEL, channel).commit();
    }

    private static void answerAlias(Context context, int sequence) {
        JPushMessage message = new JPushMessage(sequence).alias(prefs(context).getString(KEY_ALIAS, null));
        answer(context, JPushMessageReceiver.KIND_ALIAS, new Intent().putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message));
    }

    private static void answerTags(Context context, int sequence) {
        JPushMessage message = new JPushMessage(sequence).tags(tags(context));
        answer(context, JPushMessageReceiver.KIND_TAGS, new Intent().putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message));
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, tags).commit();
    }

    private static void answer(Context context, String kind, Intent intent) {
        log("answer " + kind);
        intent.setAction(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, kind);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (sDebugMode) {
            Log.d(TAG, msg);
        }
    }
}
