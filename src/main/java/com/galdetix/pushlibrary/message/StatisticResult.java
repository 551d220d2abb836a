/*
 * Holds the status, code and message of a push statistics result as three public strings, and
 * formats them for logging.
 */
package com.galdetix.pushlibrary.message;

/**
 * Desc : 推送统计结果实体类
 */
public class StatisticResult {

    public String status;
    /**
     * Kept as a String, unlike the int status codes used by JsonCallback.
     */
    public String code;
    public String msg;


    @Override
    public String toString() {
        return "MStatisticResult{" +
                "status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
