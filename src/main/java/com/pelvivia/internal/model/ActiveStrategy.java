package com.pelvivia.internal.model;

/**
 * App Active / App Newly事件的节流设置，由WlbConfigure写入。
 */
public class ActiveStrategy {
    private static int sAppActivateThrottleSeconds;
    private static int sAppNewlyThrottleSeconds;

    public static void setAppActivateThrottleSeconds(int seconds) {
        sAppActivateThrottleSeconds = seconds;
    }

    public static void setAppNewlyThrottleSeconds(int seconds) {
        sAppNewlyThrottleSeconds = seconds;
    }
}
