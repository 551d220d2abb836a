/*
 * Shows one row per stored union account that the rules allow, labelled with the masked phone.
 * Tapping a row closes the dialog and signs in through UnionLoginHelper with that app's stored
 * cookie, and the result reaches the callback. Cancel only closes the dialog and tells the
 * callback nothing. updateDialogUI must come before the dialog is first shown, because onCreate
 * reads the colour only once.
 */
package com.dalrevex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.login.UnionAccountManager;
import com.dalrevex.login.UnionLoginHelper;
import com.dalrevex.model.UnionAccountModel;
import com.zendevan.R;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.view.BaseDialog;

/**
 * The union-account picker as a dialog over the host's page: choosing an account signs in with
 * it, and the result goes to the callback.
 */
public class UnionAccountDialog extends BaseDialog {
    private final Activity activity;
    private final IUnionCallback callback;
    /**
     * -1 stands for no colour given. The int of opaque white, 0xFFFFFFFF, is also -1, so white
     * text from the host is never applied.
     */
    private int textColor = -1;

    public UnionAccountDialog(Activity activity, IUnionCallback callback) {
        super(activity, R.style.uc_customDialog);
        this.activity = activity;
        this.callback = callback;
    }

    /** Account rows take the host's button text colour. */
    public UnionAccountDialog updateDialogUI(UcDefaultConfig.UiOption option) {
        if (option != null) {
            textColor = option.getButtonTextColor();
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_union_account, null), getWindowParams());
        LinearLayout accountList = findViewById(R.id.uc_account_list);
        // The list is read once, when the dialog is created. Accounts saved later do not appear
        // until it is created again.
        for (final UnionAccountModel account : UnionAccountManager.getAccountList(activity, true)) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.uc_item_union_account, accountList, false);
            row.setText(account.getMaskPhone());
            if (textColor != -1) {
                row.setTextColor(textColor);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // loginInBackground looks the package up again in the store. If the entry left
                    // the store after the rows were built, nothing is sent and onError fires
                    // instead, unless the callback is null.
                    if (!UnionLoginHelper.loginInBackground(activity, account.getPackageName(), callback) && callback != null) {
                        callback.onError();
                    }
                }
            });
            accountList.addView(row);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
