/*
 * Scrambles a string by XOR-ing each of its bytes with the characters of the string
 * WlbMd5Utils.md5String derives from the key, cycling through those characters, and returns the
 * bytes as Base64 text. An empty key, data or derived key, or a failure while building the text,
 * gives an empty string.
 */
package com.galdetix.pushlibrary.util;

import android.text.TextUtils;
import android.util.Base64;

import com.pelvivia.util.encrypt.WlbMd5Utils;

public class Md5XorCodec {
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";

    public static String encrypt(String key, String data) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return "";
        }
        String secretKey = WlbMd5Utils.md5String(key);
        if (TextUtils.isEmpty(secretKey)) {
            return "";
        }
        byte[] dataArr = data.getBytes();
        int keyLen = secretKey.length();
        int dataLen = dataArr.length;
        byte[] result = new byte[dataLen];
        for (int i = 0; i < dataLen; i ++) {
            // The index wraps with i % keyLen, so with a 32-character key string byte 32 is paired
            // with key character 0 again.
            result[i] = (byte) (dataArr[i] ^ secretKey.charAt(i % keyLen));
        }
        try {
            return new String(Base64.encode(result, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
