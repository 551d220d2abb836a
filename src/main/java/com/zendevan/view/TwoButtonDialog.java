/*
 * Two-button dialog configured through create() and chained setters that store a title, button
 * texts and a ConfirmCancelListener. onCreate then finds the views, fills them and attaches the
 * click handlers, in that order. Cancel dismisses the dialog and then calls onCancel. Confirm only
 * calls onConfirm and leaves the dialog open, so the listener has to dismiss it. The confirm
 * label's color comes from the SDK's UI option when the dialog is created.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;

/**
 * 双按钮的dialog
 */
public class TwoButtonDialog extends BaseDialog {
    // 确认和取消监听
    public interface ConfirmCancelListener {
        public void onConfirm(TwoButtonDialog dialog);

        public void onCancel(TwoButtonDialog dialog);
    }

    private TextView confirmButton;
    private TextView cancelButton;
    private TextView titleView;
    private String title;
    private String confirmText;
    private String cancelText;
    private ConfirmCancelListener listener;

    /**
     * Private like the other constructor: create() is the only entry point and always applies the
     * uc_customDialog theme.
     */
    private TwoButtonDialog(Context context) {
        this(context, R.style.uc_customDialog);
        this.context = context;
    }

    private TwoButtonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(TwoButtonDialog.this);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here, unlike cancel; with no listener set, a confirm tap does
                // nothing.
                if (listener != null) {
                    listener.onConfirm(TwoButtonDialog.this);
                }
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title 字符串标题
     * @return
     */
    @Deprecated
    public TwoButtonDialog setTitle(String title) {
        // This String overload stores the text for the content view; it does not set the window
        // title as Dialog.setTitle(CharSequence) does.
        return setTitle2(title);
    }

    public TwoButtonDialog setTitle2(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置标题
     *
     * @param titleId 标题的res id
     * @return
     */
    @Deprecated
    public TwoButtonDialog setTitleRes(int titleId) {
        // The deprecated and current int setters both resolve the string immediately through the
        // saved context, so an unknown id throws here.
        return setTitle2(titleId);
    }

    public TwoButtonDialog setTitle2(int titleId) {
        this.title = context.getString(titleId);
        return this;
    }

    /**
     * 设置确认按钮的文字
     *
     * @param confirmText 确认按钮上的文字
     */
    public TwoButtonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TwoButtonDialog setConfirmText(int confirmTextId) {
        this.confirmText = context.getString(confirmTextId);
        return this;
    }

    /**
     * 设置取消按钮的文字
     *
     * @param cancelTextId 取消按钮上的文字
     */
    public TwoButtonDialog setCancelText(int cancelTextId) {
        // The cancel text is set only from a resource id; with none set, the layout's default
        // label stays.
        this.cancelText = context.getString(cancelTextId);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_two_button, null);
        setContentView(contentView, getWindowParams());

        // bindViews must run first because fillViews and bindListeners use the views it assigns.
        // The stored values are read only here, so setters called after the first show have no
        // visible effect.
        bindViews();
        fillViews();
        bindListeners();
    }

    /**
     * 创建双按钮dialog
     *
     * @param context
     * @return
     */
    public static TwoButtonDialog create(Context context) {
        return new TwoButtonDialog(context);
    }

    public TwoButtonDialog setListener(ConfirmCancelListener listener) {
        this.listener = listener;
        return this;
    }

    private void fillViews() {
        // The title goes into tv_content, the body text view; an empty title hides that view
        // instead of leaving a gap.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        // Read from UserCenterSDK each time a dialog is created, so a color changed later applies
        // only to dialogs created afterwards.
        int confirmTextColor = UserCenterSDK.getInstance().getUiOption().getDialogConfirmTextColor();
        // -1 表示未设置颜色
        if (confirmTextColor != -1) {
            confirmButton.setTextColor(confirmTextColor);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_content);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
    }
}
