package com.zendevan.library1.model;

import com.google.gson.annotations.SerializedName;

/**
 * Login methods a login page can offer. The type name is what a method's button carries as its
 * tag and what the cloud config lists.
 */
public enum UcLoginType {
    @SerializedName("phone")
    PHONE("phone"),
    @SerializedName("password")
    PASSWORD("password"),
    @SerializedName("wx")
    WX("wx"),
    @SerializedName("qq")
    QQ("qq");

    private final String typeName;

    UcLoginType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
