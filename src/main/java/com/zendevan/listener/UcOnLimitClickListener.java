/*
 * Click callback that UcOnLimitClickHelper invokes only for clicks it lets through.
 */
package com.zendevan.listener;

import android.view.View;

public interface UcOnLimitClickListener {
    public void onClick(View v);
}
