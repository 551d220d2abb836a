/*
 * ClickableSpan counterpart of the fast-click filter: a tap reaches onFastClick only when outside
 * DELAY_TIME (600 ms by default) of the last accepted tap. lastClickTime is static here too, so it
 * is shared by every span of this class but kept apart from UcClickFastListener's. forceEnable
 * makes the first accepted tap lock the span until setForceClickable(false) is called.
 */
package com.zendevan.listener;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 过快点击的span
 */
public abstract class UcClickFastSpan extends ClickableSpan {


    private static long lastClickTime;
    private long DELAY_TIME = 600;
    private boolean forceEnable = false;

    private boolean forceClickable = false;//是否开启过快指定

    public UcClickFastSpan() {

    }

    public UcClickFastSpan(long DELAY_TIME) {
        this.DELAY_TIME = DELAY_TIME;
    }

    public UcClickFastSpan(boolean forceEnable) {
        this.forceEnable = forceEnable;
    }

    public UcClickFastSpan(boolean forceEnable, long DELAY_TIME) {
        this.forceEnable = forceEnable;
        this.DELAY_TIME = DELAY_TIME;
    }


    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        // Marks that a tap got through; with forceEnable this is what makes onClick ignore every
        // later tap.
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
