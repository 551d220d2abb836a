/*
 * Drops a TimeoutException raised on the FinalizerWatchdogDaemon thread and forwards every other
 * throwable to the wrapped handler.
 */
package com.jalrarix

import java.util.concurrent.TimeoutException

internal class FinalizerTimeoutHandler(private val handler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, e: Throwable) {
        if ("FinalizerWatchdogDaemon" == thread.name && e is TimeoutException) {
            return
        }
        handler!!.uncaughtException(thread, e)
    }
}
