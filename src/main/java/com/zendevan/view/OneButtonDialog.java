/*
 * Single-button dialog built through create() and chained setters that store the message, button
 * text and listener. Nothing touches the views until onCreate, where bindViews, fillViews and
 * setListener run in that order. Because fillViews runs only on creation, setter calls made after
 * the first show do not change what is displayed.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;

/**
 * 单按钮的dialog
 */
public class OneButtonDialog extends BaseDialog {
    // 按钮监听
    public interface ButtonClickListener {
        public void onClicked(OneButtonDialog dialog);
    }

    private TextView knowButton;
    private TextView contentView;
    private String buttonText;
    private String content;
    private ButtonClickListener listener;

    /**
     * The constructors are private, so create() is the only way to get an instance, always with
     * the uc_customDialog theme.
     */
    private OneButtonDialog(Context context) {
        this(context, R.style.uc_customDialog);
        this.context = context;
    }

    private OneButtonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        knowButton = (TextView) findViewById(R.id.tv_know);
    }

    private void setListener() {
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed by the time onClicked runs.
                dismiss();
                if (listener != null) {
                    listener.onClicked(OneButtonDialog.this);
                }
            }
        });
    }

    private void fillViews() {
        // A null or empty message hides the text view entirely instead of leaving a blank line; an
        // empty button text keeps the layout's own label.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            knowButton.setText(buttonText);
        }
    }

    /**
     * 设置内容
     *
     * @param content 字符串内容
     * @return
     */
    @Deprecated
    public OneButtonDialog setContent(String content) {
        return setContent2(content);
    }

    public OneButtonDialog setContent2(String content) {
        this.content = content;
        return this;
    }

    /**
     * 设置内容
     *
     * @param id res id
     * @return
     */
    @Deprecated
    public OneButtonDialog setContentRes(int id) {
        return setContentRes2(id);
    }

    public OneButtonDialog setContentRes2(int id) {
        // The string is resolved at once through the context saved in the constructor, so an
        // unknown id throws Resources.NotFoundException here, not at show time.
        this.content = context.getString(id);
        return this;
    }

    /**
     * 设置按钮的文字
     *
     * @param buttonText 按钮上的文字
     */
    public OneButtonDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public OneButtonDialog setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_one_button, null), getWindowParams());

        // Order matters: fillViews and setListener both use the views that bindViews assigns.
        bindViews();
        fillViews();
        setListener();
    }

    @Override
    public void show() {
        try {
            // Any exception from showing is printed and swallowed, so callers get no signal that
            // the dialog did not appear.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建单button dialog
     *
     * @param context
     * @return
     */
    public static OneButtonDialog create(Context context) {
        return new OneButtonDialog(context);
    }

}
