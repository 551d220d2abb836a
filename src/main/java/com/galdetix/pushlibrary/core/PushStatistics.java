/*
 * Decides whether the registration statistic must be uploaded again by comparing stored preference
 * values with live ones. The stored values are the submit flag, the JPush registration id and the
 * user uid. Live values come from each service in the PushSdk group whose channel is JPUSH, and
 * from WlbInfoUtils. saveSubmitterState records the outcome of a submission. isAlreadySubmitted
 * combines the flag with the two change checks.
 */
package com.galdetix.pushlibrary.core;

import android.app.Application;
import android.text.TextUtils;

import com.galdetix.pushlibrary.api.PushService;
import com.galdetix.pushlibrary.channel.PushPlatform;
import com.galdetix.pushlibrary.util.PreferenceUtils;
import com.galdetix.pushlibrary.util.PushLog;
import com.pelvivia.WlbInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 统计对上层提供的统一接口
 *
 */
public class PushStatistics {

    /**
     * 保存上报统计状态
     *
     * @param submitterState HashMap<String,String> submitterState
     */
    static void saveSubmitterState(boolean statisticState, HashMap<String, String> submitterState) {
        // The flag is written even when false, so a failed submission resets the stored state.
        PreferenceUtils.putBoolean(PreferenceUtils.KEY_STATISTIC_STATE, statisticState);
        // Entries are stored only on success. Empty keys or values are skipped: from {"a":"b",
        // "k":"", "":"v"} only a=b is saved. The caller's map is then cleared.
        if (true == statisticState && null != submitterState) {
            Set<String> set = submitterState.keySet();
            if (null != set) {
                for (String key : set) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = submitterState.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        PushLog.debug("saveMSubmitterState key:" + key + ",value:" + value);
                        PreferenceUtils.putString(key, value);
                    }
                }
            }
            submitterState.clear();
        }
    }

    /**
     * 判断极光regId是否变更
     *
     * @return 已变更true，未变更false
     */
    private static boolean isRegisterIdChanged() {
        Application application = PushSdk.getInstance().getApplication();
        // Without an Application, the registration id counts as unchanged.
        if (null == application) {
            return false;
        }
        List<PushService> pushServiceList = PushSdk.getInstance().getServiceGroup().getServices();
        if (null != pushServiceList && pushServiceList.size() > 0) {
            for (PushService service : pushServiceList) {
                if (null != service && service.getChannel() == PushPlatform.JPUSH) {
                    // A missing stored id reads as "". Against a live id of null,
                    // TextUtils.equals("", null) is false, so the id counts as changed.
                    String spRegId = PreferenceUtils.getString(PreferenceUtils.KEY_JPUSH_REGISTER_ID, "");
                    String regId = service.getRegId(application);
                    PushLog.debug("isRegisterIdChange spRegId：" + spRegId + ",regId：" + regId);
                    if (!TextUtils.equals(spRegId, regId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否有regId
     *
     * @return 有regId true，无reg false
     */
    static boolean hasRegisterId() {
        // A non-empty stored id is enough, and no live service is asked.
        String spRegId = PreferenceUtils.getString(PreferenceUtils.KEY_JPUSH_REGISTER_ID, null);
        if (!TextUtils.isEmpty(spRegId)) {
            return true;
        }
        Application application = PushSdk.getInstance().getApplication();
        if (null == application) {
            return false;
        }
        List<PushService> pushServiceList = PushSdk.getInstance().getServiceGroup().getServices();
        if (null != pushServiceList && pushServiceList.size() > 0) {
            // Each JPUSH service must report a non-empty id; one empty id returns false. If no
            // service has the JPUSH channel, the flag stays false.
            boolean jPushRegIdNotEmpty = false;
            for (PushService service : pushServiceList) {
                if (null != service && service.getChannel() == PushPlatform.JPUSH) {
                    String regId = service.getRegId(application);
                    if (TextUtils.isEmpty(regId)) {
                        return false;
                    }
                    jPushRegIdNotEmpty = true;
                }
            }
            return jPushRegIdNotEmpty;
        }
        return false;
    }

    /**
     * 判断用户Uid是否已变更
     *
     * @return 已变更true，未变更false
     */
    private static boolean isWlbUidChanged() {
        Application application = PushSdk.getInstance().getApplication();
        if (null == application) {
            return false;
        }
        String spUId = PreferenceUtils.getString(PreferenceUtils.KEY_WLB_UID, "");
        String uId = WlbInfoUtils.getWlbUid(application, "");
        PushLog.debug("spUId：" + spUId + ",uId：" + uId);
        // Both sides default to "", so no stored uid and no current uid count as unchanged.
        return !TextUtils.equals(spUId, uId);
    }

    /**
     * 是否已提交
     *
     * @return 已提交且未变更 true，需提交false
     */
    static boolean isAlreadySubmitted() {
        // The && chain short-circuits: when the stored flag is false, neither live check runs and
        // the result is false.
        return PreferenceUtils.getBoolean(PreferenceUtils.KEY_STATISTIC_STATE, false) && !isRegisterIdChanged() && !isWlbUidChanged();
    }

}
