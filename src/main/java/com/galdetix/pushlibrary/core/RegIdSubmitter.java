/*
 * Collects the registration ID from each push service in the SDK's service group and builds a JSON
 * list of those IDs with the user ID, the project name and each service's platform tag. It encodes
 * that list with Md5XorCodec and sends it, together with the project and a module label, to the
 * report URL. submit gets its parameters from buildParams, which calls buildRequestJson; that
 * method also refills the shared params map, which the HTTP callbacks hand to
 * PushStatistics.saveSubmitterState. A failed request bumps repeatCount and calls submit again,
 * and nothing is sent while PushStatistics.isAlreadySubmitted() holds.
 */
package com.galdetix.pushlibrary.core;

import android.app.Application;
import android.text.TextUtils;

import com.pelvivia.WlbInfoUtils;
import com.pelvivia.util.WlbProjectInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galdetix.pushlibrary.api.PushService;
import com.galdetix.pushlibrary.channel.PushPlatform;
import com.galdetix.pushlibrary.event.EventNames;
import com.galdetix.pushlibrary.event.EventTracker;
import com.galdetix.pushlibrary.http.HttpManager;
import com.galdetix.pushlibrary.http.JsonCallback;
import com.galdetix.pushlibrary.message.StatisticResult;
import com.galdetix.pushlibrary.util.Md5XorCodec;
import com.galdetix.pushlibrary.util.PreferenceUtils;
import com.galdetix.pushlibrary.util.PushLog;

public class RegIdSubmitter {
    /**
     * Used both to label the report request and to cancel an earlier one still pending under the
     * same tag.
     */
    private final String TAG = "tag_statistic_submit";
    private final String REPORT_URL = "https://app.example/index.php?action=clickOptimized";
    private final int MAX_RETRY = 2;
    /**
     * Counts failed requests on this instance; submit stops once it exceeds MAX_RETRY, so with 2
     * there is one first send plus at most two retries.
     */
    private int repeatCount = 0;
    /**
     * Refilled by buildRequestJson on every submit and passed to saveSubmitterState from the
     * callbacks, so it holds the uid and JPush ID of the latest request built.
     */
    private HashMap<String, String> params = null;
    private String placeholder = null;

    private RegIdSubmitter() {
        params = new HashMap<>();
    }

    /**
     * Returns null only when PushSdk has no Application, which submit takes as "send nothing". The
     * project name is appended to the JSON before encoding, e.g. {"data":[]} plus "demo" gives
     * {"data":[]}demo. The data entry is left out if either step yields an empty string.
     */
    private Map<String, String> buildParams() {
        Application app = PushSdk.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        String projectName = WlbProjectInfoUtils.getProjectName(app, "");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("project", projectName);
        mapParams.put("module", "uid_regid");
        String requestJson = buildRequestJson();
        if (!TextUtils.isEmpty(requestJson)) {
            String encryptData = Md5XorCodec.encrypt(Md5XorCodec.ENCRYPT_KEY, requestJson + projectName);
            if (!TextUtils.isEmpty(encryptData)) {
                mapParams.put("data", encryptData);
            }
        }
        return mapParams;
    }

    /**
     * Each call gives a fresh instance, so its retry count starts again from zero.
     */
    public static RegIdSubmitter create() {
        return new RegIdSubmitter();
    }

    /**
     * The flag only picks which start event is tracked; it does not change the request.
     */
    public void submit(final boolean isRetry) {
        if (PushStatistics.isAlreadySubmitted() || repeatCount > MAX_RETRY) {
            PushLog.debug("PushStatisticSubmit isAlreadySubmit or repeatCount > 2");
            return;
        }
        Map<String, String> mapParams = buildParams();
        if (mapParams == null) {
            return;
        }
        // Asks HttpManager to drop any request still pending under this tag before the new one
        // goes out.
        HttpManager.cancelByTag(TAG);
        PushLog.debug("PushStatisticSubmit submit");
        final String eventName = isRetry ? EventNames.EVENT_REGID_REPORT_RETRY : EventNames.EVENT_REGID_REPORT_START;
        EventTracker.trackEvent(PushSdk.getInstance().getApplication(), eventName);
        // The system property push.report.url points the report at another server (tests use one on this machine).
        HttpManager.request(System.getProperty("push.report.url", REPORT_URL), mapParams, new JsonCallback<StatisticResult>() {
            @Override
            public void onSuccess(StatisticResult t) {
                EventTracker.trackEvent(PushSdk.getInstance().getApplication(), EventNames.EVENT_REGID_REPORT_SUCCESS);
                PushStatistics.saveSubmitterState(true, params);
                PushLog.debug("PushStatisticSubmit submit onBaseSuccess");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                EventTracker.trackEvent(PushSdk.getInstance().getApplication(), EventNames.EVENT_REGID_REPORT_FAIL);
                PushStatistics.saveSubmitterState(false, params);
                // Incremented before the recursive call so the guard at the top of submit ends the
                // chain: counts 1 and 2 send again, count 3 returns.
                repeatCount++;
                PushLog.debug("PushStatisticSubmit submit onError repeatCount:" + repeatCount);
                submit(true);
            }
        }, TAG);
    }

    /**
     * Produces {"data":[...]} with one object per non-null service holding regId, uid, project and
     * pushPlatform tag; with no services the array is empty. If anything in the try block throws,
     * result never gets its "data" key and "{}" is returned.
     */
    private String buildRequestJson() {
        Application app = PushSdk.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        // Clearing matters because the map outlives each attempt: when the service list is now
        // empty, or JPush is gone, no stale uid or JPush ID from an earlier build is left behind.
        params.clear();
        JSONObject result = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            List<PushService> list = PushSdk.getInstance().getServiceGroup().getServices();
            String registID = null;
            if (list != null && list.size() > 0) {
                // Fetched once and shared by every item in the array.
                String wlbUid = WlbInfoUtils.getWlbUid(app, "");
                params.put(PreferenceUtils.KEY_WLB_UID, wlbUid);
                for (PushService iPushApi : list) {
                    if (iPushApi != null) {
                        registID = iPushApi.getRegId(app);
                        // Only the JPush channel's ID goes into params; if several services report
                        // that channel, the last one in the list wins.
                        if (iPushApi.getChannel() == PushPlatform.JPUSH) {
                            params.put(PreferenceUtils.KEY_JPUSH_REGISTER_ID, registID);
                        }
                        JSONObject item = new JSONObject();
                        PushLog.debug("buildRequestData iPushApi getRegistrationID " + registID);
                        item.put("regId", registID);
                        item.put("uid", wlbUid);
                        item.put("project", WlbProjectInfoUtils.getProjectName(app, ""));
                        item.put("pushPlatform", iPushApi.getChannel().getTag());
                        jsonArray.put(item);
                    }
                }
            }
            result.put("data", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
