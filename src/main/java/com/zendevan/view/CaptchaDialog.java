/*
 * Dialog that shows an image captcha for a session, takes the typed code and hands it to an
 * OnConfirmListener. onCreate inflates the layout, binds the views and fetches the first image
 * through refreshCaptcha. refreshCaptcha asks UserCenter2345Manager for a request keyed by
 * sessionId and updates the image when the callback returns. In onConfirm the caller reads
 * getInputCode and getSessionId, then either dismisses or calls showErrorTips, which also fetches
 * a new image. Each button tap and each show is reported to StatisticsReporter.
 */
package com.zendevan.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendevan.R;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.CaptchaModelV2;
import com.zendevan.library1.network.callback.CaptchaCallbackV2;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsReporter;

/**
 * 图片验证码弹框
 */
public class CaptchaDialog extends BaseDialog implements View.OnClickListener {

    // 确认监听
    public interface OnConfirmListener {
        public void onConfirm(CaptchaDialog dialog);
    }

    private OnConfirmListener listener;
    private TextView confirmButton;
    private TextView cancelButton;
    private EditText codeInput;
    private ImageView codeImage;
    private TextView errorTips;
    /**
     * May start null. Each fetch sends the current value, and a successful fetch may replace it,
     * so callers should read it through getSessionId at confirm time.
     */
    private String sessionId;

    public CaptchaDialog(Context context, @Nullable String sessionId) {
        super(context, R.style.uc_customDialog);
        this.sessionId = sessionId;
    }

    /**
     * Does nothing before onCreate, while errorTips is still null.
     */
    public void hideErrorTips() {
        if (errorTips != null) {
            errorTips.setVisibility(View.INVISIBLE);
        }
    }

    public void showErrorTips() {
        showErrorTipsAndRefresh(true);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getInputCode() {
        // Returns an empty string both when nothing is typed and when the dialog has not been
        // created yet.
        return codeInput != null && !TextUtils.isEmpty(codeInput.getText()) ? codeInput
                .getText().toString() : "";
    }

    /*
  * 刷新图片
  */
    public void refreshCaptcha() {
        UserCenterRequest captchaRequest = UserCenter2345Manager
                .getInstance().fetchCaptchaV2(sessionId);
        // A null request means nothing is fetched and the current image stays.
        if (null != captchaRequest) {
            captchaRequest.execute(new CaptchaCallbackV2() {

                public void handleSuccess(CaptchaModelV2 captchaModel) {
                    // A response that arrives while codeImage is null, before onCreate, changes
                    // neither the image nor sessionId, because the session update sits inside this
                    // check.
                    if (null != codeImage) {
                        if (null != captchaModel && null != captchaModel.mBitmap) { // 成功，有图片
                            codeImage.setImageBitmap(captchaModel.mBitmap);
                        } else { // 成功，无图片
                            // A success without a bitmap shows the refresh drawable, which the
                            // user can tap to retry through onClick.
                            codeImage.setImageResource(R.drawable.uc_code_refresh);
                        }
                        // Ids without PHPSESSID, empty ids and a null model all keep the current
                        // sessionId.
                        if (null != captchaModel && !TextUtils.isEmpty(captchaModel.mSessionId) && captchaModel.mSessionId.contains("PHPSESSID")) { // 只有包含PHPSESSID的sessionid才更新
                            sessionId = captchaModel.mSessionId;
                        }
                    }
                }

                public void handleFailed(CaptchaModelV2 captchaModel) {
                    if (null != codeImage) {
                        // A failed result and a transport error both fall back to the refresh
                        // drawable and leave sessionId alone.
                        codeImage.setImageResource(R.drawable.uc_code_refresh);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (null != codeImage) {
                        codeImage.setImageResource(R.drawable.uc_code_refresh);
                    }
                }

                @Override
                public void onResponse(Object response) {
                    // onResponse and onResultFailed cast the raw response to CaptchaModelV2 and
                    // route it to the typed handlers above.
                    handleSuccess((CaptchaModelV2) response);
                }

                @Override
                public void onResultFailed(Object response) {
                    handleFailed((CaptchaModelV2) response);
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();

            //统计
            StatisticsReporter.report("tpyzmtc", "cancel", "click");
        } else if (v == codeImage) {// 图形验证码刷新
            //统计
            StatisticsReporter.report("tpyzmtc", "refresh", "click");
            refreshCaptcha();
        } else if (v == confirmButton) {
            //统计
            StatisticsReporter.report("tpyzmtc", "confirm", "click");
            if (listener != null) {
                // An empty input swallows the tap, with no callback and no dismiss. When no
                // listener is set, the input is not checked at all.
                if (TextUtils.isEmpty(codeInput.getText())) {
                    return;
                }
                // The dialog is passed so the listener can read the code and session and choose
                // between dismiss and showErrorTips; the dialog itself stays open.
                listener.onConfirm(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.uc_dialog_captcha, null);
        // The view fields below stay null until this runs, which is why the public methods check
        // them.
        setContentView(contentView, getWindowParams());

        codeInput = (EditText) findViewById(R.id.verifyCodeEditText);
        codeImage = (ImageView) findViewById(R.id.verifyCodeImageView);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        errorTips = (TextView) findViewById(R.id.verifyCodeErrorTips);
        cancelButton.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The first show of a new instance starts with a fetch; later shows of the same instance
        // keep the current image, since onCreate runs once.
        refreshCaptcha();
    }

    @Override
    public void show() {
        super.show();

        //统计
        StatisticsReporter.report("tpyzmtc", "", "show");
    }

    public void showErrorTipsAndRefresh(boolean needRefresh) {
        if (errorTips != null) {
            errorTips.setVisibility(View.VISIBLE);
        }
        // Passing false shows the tip and keeps the current image and sessionId.
        if (needRefresh) {
            refreshCaptcha();
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Replacing the id does not reload the image; call refreshCaptcha to fetch one for the new
     * session.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
