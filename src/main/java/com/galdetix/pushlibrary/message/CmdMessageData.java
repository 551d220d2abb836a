/*
 * Copies the four public fields of a push SDK CmdMessage into a plain holder and prints them for
 * logging.
 */
package com.galdetix.pushlibrary.message;

import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;

/**
 * JG推送的CmdMessage的替代类
 * <p>
 * Desc : JG推送的CmdMessage的替代类
 */
public class CmdMessageData {

    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;

    /**
     * 将JG推送的CmdMessage转换成该中间类形式
     */
    public static CmdMessageData from(CmdMessage jMessage) {
        CmdMessageData cmdMessage = new CmdMessageData();
        // A null source yields an empty holder with cmd and errorCode at 0 and msg and extra null.
        if (jMessage != null) {
            cmdMessage.cmd = jMessage.cmd;
            cmdMessage.errorCode = jMessage.errorCode;
            cmdMessage.msg = jMessage.msg;
            // Assigns the reference, so both objects share one Bundle and a change through either
            // shows in the other.
            cmdMessage.extra = jMessage.extra;
        }
        return cmdMessage;
    }

    @Override
    public String toString() {
        return "MCmdMessage{" +
                "cmd=" + cmd +
                ", errorCode=" + errorCode +
                ", msg='" + msg + '\'' +
                ", extra=" + extra +
                '}';
    }
}
