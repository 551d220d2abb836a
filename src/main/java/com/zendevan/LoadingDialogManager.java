/*
 * Keeps at most one SDK loading dialog in a static field; show replaces any earlier dialog, and
 * dismiss closes it and clears the field.
 */
package com.zendevan;

import android.app.Activity;
import android.app.Dialog;

import com.zendevan.util.LoadingDialogUtil;

/**
 * The one loading dialog the SDK's pages show while a request runs.
 */
public class LoadingDialogManager {
    private static Dialog dialog;

    public static void show(Activity activity) {
        // The previous dialog is closed first so it is not left on screen with nothing holding a
        // reference to it.
        dismiss();
        dialog = LoadingDialogUtil.createLoadingDialog(activity);
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void dismiss() {
        LoadingDialogUtil.dismissDialog(dialog);
        dialog = null;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
