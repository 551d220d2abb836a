package com.zendevan.library1.model;

/**
 * Answer of the login and config endpoints: result code, message and the "data" value as text.
 */
public class LoginDataModel {
    public int code;
    public String msg;
    public String data;

    @Override
    public String toString() {
        return "LoginDataModel{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
