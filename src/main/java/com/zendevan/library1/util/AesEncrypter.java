package com.zendevan.library1.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with the key the SDK shares with the account server; text in, Base64 out.
 */
public class AesEncrypter {
    private static final byte[] KEY = "uc-sdk-aes-key16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "uc-sdk-aes-iv-16".getBytes(StandardCharsets.UTF_8);

    /**
     * Returns "" for empty input or on failure.
     */
    public static String encrypt(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns "" for empty input or text that is not this key's cipher text.
     */
    public static String decrypt(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(src, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
