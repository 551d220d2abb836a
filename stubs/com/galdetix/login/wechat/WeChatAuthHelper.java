// Plain stand-in of the user-center SDK's WeChat login helper (com.galdetix.login.wechat): hands
// WeChat's intent to the API and logs the auth responses it is given. The WeChat app itself is a
// host that is not here.
package com.galdetix.login.wechat;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public final class WeChatAuthHelper {
    private WeChatAuthHelper() {
    }

    public static void handleIntent(Intent intent, IWXAPIEventHandler handler, IWXAPI api) {
        api.handleIntent(intent, handler);
    }

    public static void onAuthResp(SendAuth.Resp resp) {
        Log.d("WeChatAuthHelper", "auth response, errCode " + resp.errCode);
    }
}
