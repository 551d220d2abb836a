package com.zendevan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Base of the SDK's dialogs: keeps the context it was made with and lays its content out at full
 * width.
 */
public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected ViewGroup.LayoutParams getWindowParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
