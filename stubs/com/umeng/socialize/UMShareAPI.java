// Plain stand-in of Umeng share's entry point (com.umeng.socialize): gives the WeChat handler.
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.weixin.handler.UmengWXHandler;

public final class UMShareAPI {
    private static UMShareAPI instance;
    private final UmengWXHandler wxHandler = new UmengWXHandler();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The handler of a platform; only WeChat has one here. */
    public Object getHandler(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN ? wxHandler : null;
    }
}
