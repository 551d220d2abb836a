/*
 * Provides static account actions for the signed-in user. getAvatar builds a request from the
 * stored UserCenterConfig.cookie, runs it, and reports to GetAvatorCallback exactly once per path:
 * null request, parsed answer, refusal or error. signOut only asks the manager to cancel its
 * request. The remaining methods open the bind page or the password-reset page.
 */
package com.zendevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendevan.activity.PwdResetActivity;
import com.zendevan.activity.UCThirdBindPhoneActivity;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;

import org.json.JSONObject;

/**
 * The account pages and requests UserCenterSDK opens for the signed-in user.
 */
public class UserPageNavigator {

    public static void getAvatar(final GetAvatorCallback callback) {
        UserCenterRequest request = UserCenter2345Manager.getInstance().getAvatorUrl(UserCenterConfig.cookie);
        // When the manager returns no request, failure is reported at once and nothing is sent.
        if (request == null) {
            callback.getAvatorResult(false, null);
            return;
        }
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Object response) {
                String avatar = null;
                try {
                    // The answer's data text is read as a JSON object. For example, data "{}"
                    // gives "" from optString, and data that is not a JSON object leaves avatar
                    // null. Both cases are reported as failure below.
                    avatar = new JSONObject(((Response2345) response).data).optString("avatar");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.getAvatorResult(!TextUtils.isEmpty(avatar), avatar);
            }

            @Override
            public void onResultFailed(Object response) {
                callback.getAvatorResult(false, null);
            }

            @Override
            public void onError(Exception e) {
                callback.getAvatorResult(false, null);
            }
        });
    }

    /** The signed-out user's request still running is cancelled. */
    public static void signOut(Context context) {
        UserCenter2345Manager.getInstance().cancelRequest(null);
    }

    public static void signOutLM(Context context) {
        signOut(context);
    }

    /**
     * @param type UCThirdBindPhoneActivity.TYPE_EMAIL or TYPE_PHONE
     */
    public static void toBindActivity(Activity activity, int type) {
        UCThirdBindPhoneActivity.start(activity, type);
    }

    public static void toChangePasswordActivity(Context context) {
        Intent intent = new Intent(context, PwdResetActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK; without it Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
