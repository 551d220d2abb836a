/*
 * Holds the account fields behind getters, beside the public code and msg of the answer; toString
 * prints only the account fields.
 */
package com.zendevan.library1.model;

/**
 * The signed-in account as the user-info endpoint gives it, with the answer's code and message.
 */
public class User {
    /**
     * Public, unlike the account fields, so the status of the answer can be read and set directly.
     */
    public int code;
    public String msg;
    private long id;
    private String username;
    private String phone;
    private String email;
    private String nickname;
    private String avatar;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        // Omits code and msg, so a logged User shows the account only.
        return "User{id=" + id + ", username='" + username + "', phone='" + phone + "', email='" + email
                + "', nickname='" + nickname + "', avatar='" + avatar + "'}";
    }
}
