// Plain stand-in of Umeng share's WeChat handler (com.umeng.weixin.handler): gives its WeChat API and
// its event handler once created.
package com.umeng.weixin.handler;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.weixin.umengwx.UmengWXApi;
import com.umeng.weixin.umengwx.a_2;
import com.umeng.weixin.umengwx.b_2;
import com.umeng.weixin.umengwx.e_2;

public class UmengWXHandler {
    private UmengWXApi wxApi;

    /** Share requests and responses end here: nothing is shared from this app. */
    private final e_2 eventHandler = new e_2() {
        @Override
        public void a(b_2 result) {
        }

        @Override
        public void a(a_2 event) {
        }
    };

    public void onCreate(Context context, PlatformConfig.Platform platform) {
        if (wxApi == null) {
            wxApi = new UmengWXApi();
        }
    }

    public UmengWXApi getWXApi() {
        return wxApi;
    }

    public e_2 getWXEventHandler() {
        return eventHandler;
    }
}
