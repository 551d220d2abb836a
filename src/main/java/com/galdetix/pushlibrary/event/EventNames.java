/*
 * Event name strings passed to EventTracker.trackEvent: the regid_report group marks the start,
 * retry, success and failure of RegIdSubmitter's report, and the rest name the stages a push
 * message or notification goes through.
 */
package com.galdetix.pushlibrary.event;

public class EventNames {
    public static final String EVENT_MAIN_INIT = "push_sdk_main_init";
    /**
     * Tracked on the first send only; later attempts use EVENT_REGID_REPORT_RETRY.
     */
    public static final String EVENT_REGID_REPORT_START = "push_sdk_regid_report_start";
    public static final String EVENT_REGID_REPORT_SUCCESS = "push_sdk_regid_report_success";
    public static final String EVENT_REGID_REPORT_FAIL = "push_sdk_regid_report_fail";
    public static final String EVENT_REGID_REPORT_RETRY = "push_sdk_regid_report_retry";

    public static final String EVENT_MESSAGE_RECEIVE = "push_sdk_message_receive";
    public static final String EVENT_NOTIFY_ARRIVE = "push_sdk_notify_message_arrive";
    public static final String EVENT_NOTIFY_OPEN = "push_sdk_notify_message_open";
    public static final String EVENT_NOTIFY_DISMISS = "push_sdk_notify_message_dismiss";
}
