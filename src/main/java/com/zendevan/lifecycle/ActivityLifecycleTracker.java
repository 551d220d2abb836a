package com.zendevan.lifecycle;

import android.app.Activity;

import com.zendevan.callback.UiOptionActionCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open login pages, so the host can act on them through UserCenterSDK.
 */
public class ActivityLifecycleTracker {
    private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityLifecycleTracker getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Each open page that can, moves on to the next login method. */
    public void enterNextLoginPage() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof UiOptionActionCallBack) {
                ((UiOptionActionCallBack) activity).enterNextPage();
            }
        }
    }

    /** Each open page that can, hides its loading dialog. */
    public void hideLoginDialog() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof UiOptionActionCallBack) {
                ((UiOptionActionCallBack) activity).hideLoadingDlg();
            }
        }
    }
}
