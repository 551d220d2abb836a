/*
 * Computes a request signature from params and the SDK key, which UserCenterRequest.Builder uses
 * when params are added in order.
 */
package com.zendevan.library1.util;

import com.zendevan.library1.UserCenterConfig;

import java.util.Map;
import java.util.TreeMap;

public class HttpParamsUtils {

    /**
     * MD5 of "k1=v1&k2=v2..." in key order followed by the SDK key; "" for no params.
     */
    public static String buildSign(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Null values sign as empty, matching how the builder sends them; e.g. {b=2, a=null}
            // gives "a=&b=2" followed by the key.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(UserCenterConfig.UCKey);
        return MD5Utils.strMD5(sb.toString());
    }
}
