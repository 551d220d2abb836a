/*
 * Holds one camera frame (raw bytes plus width and height) together with the detector's verdict
 * and card attributes, and crops Bitmaps out of that frame on demand. A caller fills attr and
 * idCardResultType after construction, and isValid needs both. The crop methods return null when
 * attr or the points they need are absent. The cropping itself is done by
 * ImageConverter.cropToBitmap on the stored bytes.
 */
package com.megvii.idcardquality;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.sdk.jni.ImageConverter;

/**
 * 证件质量检测结果
 */
public class IDCardQualityResult {


    private int imageWidth;
    private int imageHeight;
    private byte[] imageData;
    public IDCardAttr attr;

    public IDCardQualityResult(byte[] data, int width, int height) {
        this.imageData = data;
        this.imageHeight = height;
        this.imageWidth = width;
    }

    /**
     * Starts as UNKNOWN, so a result whose type is never set is not valid.
     */
    public IDCardResultType idCardResultType = IDCardResultType.IDCARD_QUALITY_FAILED_UNKNOWN;

    public enum IDCardResultType {
        IDCARD_QUALITY_FAILED_NONE,             // 正常
        IDCARD_QUALITY_FAILED_NOTIDCARD,        // 非证件
        IDCARD_QUALITY_FAILED_NOTINBOUND,       // 证件边缘缺失
        IDCARD_QUALITY_FAILED_NOTCLEAR,         // 证件模糊,不清晰
        IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT,    // 强光,反光
        IDCARD_QUALITY_FAILED_HAVESHADOW,       // 图片有阴影
        IDCARD_QUALITY_FAILED_NEEDFRONT,        // 需要证件正面
        IDCARD_QUALITY_FAILED_NEEDBACK,         // 需要证件背面
        IDCARD_QUALITY_FAILED_CONVERT,          // 图像无法转换为bitmap
        IDCARD_QUALITY_FAILED_ERRORARGUMENT,    // 参数错误
        IDCARD_QUALITY_FAILED_UNKNOWN,          // 未知的错误
    }

    /**
     * 是否有效
     *
     * @return 属性存在且检测结果正常时为 true
     */
    public boolean isValid() {
        return null != attr && IDCardResultType.IDCARD_QUALITY_FAILED_NONE == idCardResultType;
    }

    /**
     * 获取证件照的图像截图
     *
     * @return Bitmap
     */
    public Bitmap croppedImageOfPortrait() {
        return croppedImageOfPortrait(-1);
    }

    /**
     * 获取证件照的图像截图
     *
     * @param targetWidth 目标宽度
     * @return Bitmap
     */
    public Bitmap croppedImageOfPortrait(int targetWidth) {
        // Only front-side results give a portrait crop; a missing attr, missing portraitPoints or
        // any other side yields null.
        if (null == attr || null == attr.portraitPoints || attr.side != IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {
             return null;
        }
        return ImageConverter.cropToBitmap(imageData, imageWidth, imageHeight, attr.portrait_real_rect, targetWidth);
    }


    /**
     * 获取证件正片的图像截图
     *
     * @return Bitmap
     */
    public Bitmap croppedImageOfIDCard() {
        return croppedImageOfIDCard(-1);
    }

    /**
     * 获取证件正片的图像截图
     *
     * @param targetWidth 目标宽度
     * @return Bitmap
     */
    public Bitmap croppedImageOfIDCard(int targetWidth) {
        if (null == attr || null == attr.cornerPoints) {
            return null;
        }
        Rect rect = new Rect();
        Rect now_rect = attr.idcard_real_rect;
        // Each edge moves outward by a share of its own coordinate, not of the card size, using
        // integer division: left 200 becomes 180, top 100 becomes 90, right 800 becomes 880 and
        // bottom 500 becomes 525, since the bottom grows by only 5%.
        rect.left = now_rect.left - now_rect.left * 10 / 100;
        rect.top = now_rect.top - now_rect.top * 10 / 100;
        rect.right = now_rect.right + now_rect.right * 10 / 100;
        rect.bottom = now_rect.bottom + now_rect.bottom * 5 / 100;
        return ImageConverter.cropToBitmap(imageData, imageWidth, imageHeight, rect, targetWidth);
    }
}
