/*
 * Wraps a UcOnLimitClickListener and passes a click on only when more than LIMIT_TIME ms have
 * passed since the last passed click. The window is kept per helper instance and starts at 0, so
 * the first click passes.
 */
package com.zendevan.listener;

import android.view.View;

public class UcOnLimitClickHelper implements View.OnClickListener {

    public static final int LIMIT_TIME = 600;//限制时间戳 600MS

    private long lastClickTime = 0;

    private UcOnLimitClickListener ucOnLimitClickListener = null;

    public UcOnLimitClickHelper(UcOnLimitClickListener listener) {
        this.ucOnLimitClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        long cuTime = System.currentTimeMillis();

        //两次时间间隔小于安全限制时间，则舍弃本次点击
        //否则切换lastClickTime时间到本次点击
        if (cuTime - lastClickTime > LIMIT_TIME) {
            // Dropped clicks never move this stamp: after 1000, a click at 1600 (difference
            // exactly 600) is dropped and one at 1601 passes.
            lastClickTime = cuTime;

            if (ucOnLimitClickListener != null) {
                ucOnLimitClickListener.onClick(v);
            }
        }
    }

}
