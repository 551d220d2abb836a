package com.zendevan.callback;

/**
 * Implemented by login pages; ActivityLifecycleTracker calls it on the tracked pages.
 */
public interface UiOptionActionCallBack {
    void enterNextPage();

    void hideLoadingDlg();
}
