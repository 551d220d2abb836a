/*
 * Builds the protocol dialog in two stages. The chained setters only store values in fields;
 * onCreate, which runs when the dialog is first shown, inflates the layout with BaseDialog's
 * full-width parameters and copies those values onto the four text views. Anything left unset
 * keeps what the layout defines: fill skips a null text and the -1 colour, and a content size of
 * zero or less is skipped as well. The content view gets a link movement method so spans in the
 * protocol text respond to taps.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;

/**
 * The protocol dialog: a title, a content with links, and cancel and agree buttons. Both buttons
 * close it before telling the listener.
 */
public class ProtocolDialogBuilder extends BaseDialog {

    public interface ProtocolDialogListener {
        void onCancel(ProtocolDialogBuilder dialog);

        void onConfirm(ProtocolDialogBuilder dialog);
    }

    private CharSequence title;
    private CharSequence content;
    private String cancelText;
    private String confirmText;
    /**
     * -1 marks a colour that was never set; fill then leaves the layout's colour in place.
     */
    private int titleColor = -1;
    private int contentColor = -1;
    private int cancelTextColor = -1;
    private int confirmTextColor = -1;
    /**
     * Zero, the default, keeps the layout's text size.
     */
    private int contentTextSize;
    private ProtocolDialogListener listener;

    /**
     * Private, so instances come only from create(); the theme is always uc_customDialog.
     */
    private ProtocolDialogBuilder(Context context) {
        super(context, R.style.uc_customDialog);
    }

    public static ProtocolDialogBuilder create(Context context) {
        return new ProtocolDialogBuilder(context);
    }

    /**
     * Values are read in onCreate, so setter calls made after the dialog was first shown do not
     * change the views that were already filled.
     */
    public ProtocolDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProtocolDialogBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public ProtocolDialogBuilder setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    /** In sp. */
    public ProtocolDialogBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public ProtocolDialogBuilder setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    public ProtocolDialogBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public ProtocolDialogBuilder setCancelTextColor(int color) {
        this.cancelTextColor = color;
        return this;
    }

    public ProtocolDialogBuilder setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    public ProtocolDialogBuilder setConfirmTextColor(int color) {
        this.confirmTextColor = color;
        return this;
    }

    public ProtocolDialogBuilder setListener(ProtocolDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_protocol, null), getWindowParams());
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView contentView = (TextView) findViewById(R.id.tv_content);
        TextView cancelButton = (TextView) findViewById(R.id.tv_cancel);
        TextView confirmButton = (TextView) findViewById(R.id.tv_confirm);
        fill(titleView, title, titleColor);
        fill(contentView, content, contentColor);
        fill(cancelButton, cancelText, cancelTextColor);
        fill(confirmButton, confirmText, confirmTextColor);
        if (contentTextSize > 0) {
            // TextView.setTextSize(float) reads the value in sp, which matches the unit
            // setContentTextSize documents.
            contentView.setTextSize(contentTextSize);
        }
        // Without this the ClickableSpan links in the content would not react to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. The listener field is read at
                // click time, so a listener set after the dialog is shown still gets the call.
                dismiss();
                if (listener != null) {
                    listener.onCancel(ProtocolDialogBuilder.this);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(ProtocolDialogBuilder.this);
                }
            }
        });
    }

    private static void fill(TextView view, CharSequence text, int color) {
        if (text != null) {
            view.setText(text);
        }
        if (color != -1) {
            view.setTextColor(color);
        }
    }
}
