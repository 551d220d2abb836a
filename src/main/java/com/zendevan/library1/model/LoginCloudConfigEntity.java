/*
 * Holds the cloud login config as values with getters only; the local save time is the one field
 * that can be set afterwards.
 */
package com.zendevan.library1.model;

import java.util.List;

/**
 * The cloud login config: which login methods and switches are on, how often (seconds) it is
 * refreshed within a day, the encrypted union-login config, and when it was saved locally.
 */
public class LoginCloudConfigEntity {
    private List<UcLoginType> loginType;
    private boolean needShanyan;
    private boolean unionLogin;
    private boolean quietLogin;
    private boolean protocolStatus;
    private long refreshTime;
    /**
     * Kept in the form it was received; UserCenterConfig.saveUnionLoginConfig stores the decrypted
     * form instead.
     */
    private String unionLoginConfig;
    /**
     * The only field with a setter, so it can be stamped after the rest are filled.
     */
    private long localSaveTimeStamp;

    public List<UcLoginType> getLoginType() {
        return loginType;
    }

    public boolean isNeedShanyan() {
        return needShanyan;
    }

    /**
     * Named without the is prefix that the other boolean getters use; it reads the unionLogin
     * field.
     */
    public boolean unionLoginEnable() {
        return unionLogin;
    }

    public boolean isQuietLogin() {
        return quietLogin;
    }

    public boolean isProtocolStatus() {
        return protocolStatus;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getUnionLoginConfig() {
        return unionLoginConfig;
    }

    public long getLocalSaveTimeStamp() {
        return localSaveTimeStamp;
    }

    public void setLocalSaveTimeStamp(long localSaveTimeStamp) {
        this.localSaveTimeStamp = localSaveTimeStamp;
    }

    @Override
    public String toString() {
        // Leaves out the unionLoginConfig text, so logging the entity never prints it.
        return "LoginCloudConfigEntity{loginType=" + loginType + ", needShanyan=" + needShanyan + ", unionLogin=" + unionLogin
                + ", quietLogin=" + quietLogin + ", protocolStatus=" + protocolStatus + ", refreshTime=" + refreshTime
                + ", localSaveTimeStamp=" + localSaveTimeStamp + "}";
    }
}
