/*
 * ImageView that hands its width measure spec to the height as well, so the height is measured
 * under the width's constraint; with an exact width, both sides come out equal whatever height the
 * layout asks for.
 */
package com.zendevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatorImageView extends ImageView {
    public AvatorImageView(final Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度使用宽度的测量规格，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public AvatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
