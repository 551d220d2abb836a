package com.zendevan.view.login;

import android.app.Activity;

/**
 * A login page as FastLoginClickFactory sees it.
 */
public interface LoginView {
    Activity getActivity();

    void onStatistics(String pageName, String action);

    void closePage();
}
