// Plain stand-in of Umeng share's WeChat API (com.umeng.weixin.umengwx): the WeChat app is not here,
// so no intent carries a share request or response for it.
package com.umeng.weixin.umengwx;

import android.content.Intent;

public class UmengWXApi {
    /** Dispatches a share request or response carried by the intent; returns whether there was one. */
    public boolean handleIntent(Intent intent, e_2 handler) {
        return false;
    }
}
