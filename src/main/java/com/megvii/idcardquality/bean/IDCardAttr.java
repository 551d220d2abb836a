/*
 * A plain holder with public mutable fields and no logic. Whoever fills it decides which fields
 * are set, and any of them may stay null.
 */
package com.megvii.idcardquality.bean;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 证件检测属性：证件面、证件与人像的角点及其在原图中的矩形
 */
public class IDCardAttr {

    public enum IDCardSide {
        IDCARD_SIDE_FRONT,  // 人像面
        IDCARD_SIDE_BACK,   // 国徽面
    }

    public IDCardSide side;
    public PointF[] cornerPoints;
    public PointF[] portraitPoints;
    public Rect idcard_real_rect;
    public Rect portrait_real_rect;
}
