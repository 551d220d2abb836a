/*
 * ProgressBar whose one- and two-argument constructors chain down with the Uc2345LoadingStyle
 * theme attribute as the default style, so instances built in code or from unstyled XML get that
 * look.
 */
package com.zendevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zendevan.R;

public class UcProgressbar extends ProgressBar {
    public UcProgressbar(Context context) {
        this(context,null);
    }

    public UcProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.Uc2345LoadingStyle);
    }

    public UcProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
