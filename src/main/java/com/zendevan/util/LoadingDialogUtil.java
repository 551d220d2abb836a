/*
 * Creates, closes and reports around the SDK's blocking loading dialog. Each method first screens
 * its argument: a null dialog, or a context that ContextUtils.checkContext rejects, leads to no
 * action or a null result.
 */
package com.zendevan.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.zendevan.R;
import com.zendevan.library1.util.ContextUtils;

public class LoadingDialogUtil {

    /**
     * A loading dialog that the back key cannot close; null for a context that cannot show one.
     */
    public static Dialog createLoadingDialog(Context context) {
        if (!ContextUtils.checkContext(context)) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.uc_customDialog);
        dialog.setContentView(R.layout.uc_dialog_loading);
        // Neither the back key nor a touch outside closes it, so it goes away only through
        // dismissDialog or a direct dismiss call.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // Only a dialog that is showing is dismissed, and any exception from dismiss is printed
        // instead of reaching the caller.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showNoNetworkTip(Activity activity) {
        if (ContextUtils.checkContext(activity)) {
            Toast.makeText(activity, R.string.uc_no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
