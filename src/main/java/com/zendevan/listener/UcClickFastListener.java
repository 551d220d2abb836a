/*
 * Forwards a click to onFastClick only when it falls outside DELAY_TIME of the last accepted
 * click. lastClickTime is static, so every instance of this class shares one window, even across
 * different views. With forceEnable set, the first accepted click also locks the listener until
 * setForceClickable(false) is called.
 */
package com.zendevan.listener;

import android.view.View;

/**
 * 过快点击的listener
 */
public abstract class UcClickFastListener implements View.OnClickListener {

    private static long lastClickTime;
    private long DELAY_TIME = 500;

    public UcClickFastListener() {
    }

    public UcClickFastListener(long DELAY_TIME) {
        this.DELAY_TIME = DELAY_TIME;
    }

    public UcClickFastListener(boolean forceEnable) {
        this.forceEnable = forceEnable;
    }

    public UcClickFastListener(boolean forceEnable, long DELAY_TIME) {
        this.forceEnable = forceEnable;
        this.DELAY_TIME = DELAY_TIME;
    }

    private boolean forceEnable = false;

    private boolean forceClickable = false;//是否开启过快指定

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // With DELAY_TIME 500 and a click accepted at 1000, one at 1300 gives 300 and is dropped
        // without moving the window, so one at 1600 gives 600 and passes; a difference of zero or
        // less also passes.
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        forceClickable = true;
        return false;
    }

    private boolean isForceEnable() {
        return forceEnable && forceClickable;
    }


    public boolean isForceClickable() {
        return forceClickable;
    }

    @Override
    public void onClick(View v) {
        if (!isForceEnable() && !isFastDoubleClick()) {
            onFastClick(v);
        }
    }

    public abstract void onFastClick(View v);


    public void setForceClickable(boolean forceClickable) {
        this.forceClickable = forceClickable;
    }
}
