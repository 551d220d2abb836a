/*
 * Keeps the Dart event sink and the login flag in one process-wide object. setLoginState stores
 * the flag and also sends it as an event while Dart listens. With no listener, only the flag
 * changes, and isWeChatLoginActive reads it back.
 */
package com.galnerel.flutter2345_usercenter

import io.flutter.plugin.common.EventChannel

/**
 * 持有用户中心事件通道的 EventSink（Dart 端监听时设置）及登录页状态
 */
object EventSinkHolder {

    private var eventSink: EventChannel.EventSink? = null

    /**
     * 用户中心登录流程是否进行中；进行中时微信回调交给用户中心的微信登录
     */
    private var loginState = false

    fun getEventSink(): EventChannel.EventSink? = eventSink

    fun setEventSink(sink: EventChannel.EventSink?) {
        eventSink = sink
    }

    /**
     * 记录登录状态并发送给事件通道
     */
    fun setLoginState(state: Boolean) {
        loginState = state
        eventSink?.success(state)
    }

    fun isWeChatLoginActive(): Boolean = loginState
}
