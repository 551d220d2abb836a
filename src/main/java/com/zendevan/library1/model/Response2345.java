package com.zendevan.library1.model;

/**
 * The account server's plain answer: its result code and message, the "data" value as text (JSON
 * text when it is an object) and the cookies it set.
 */
public class Response2345 {
    public int code;
    public String msg;
    public String data;
    /**
     * The name=value pairs of the Set-Cookie headers, joined by "; ".
     */
    public String Set_Cookie;

    @Override
    public String toString() {
        return "Response2345{code=" + code + ", msg='" + msg + "', data='" + data + "', Set_Cookie='" + Set_Cookie + "'}";
    }
}
