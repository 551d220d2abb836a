package com.zendevan.library1.model;

/**
 * Answer of third-party and one-key login: the cookie of the signed-in user and how the server
 * signed it in (1 an existing account, 2 a new one).
 */
public class LoginModelV2 {
    public int code;
    public String msg;
    public String cookie;
    public int loginType;

    @Override
    public String toString() {
        return "LoginModelV2{code=" + code + ", msg='" + msg + "', cookie='" + cookie + "', loginType=" + loginType + "}";
    }
}
