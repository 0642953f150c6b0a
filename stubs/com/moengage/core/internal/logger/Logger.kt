/*
 * Stand-in for the SDK core's logger, written from its callers: lines go to Android's log, with
 * levels 1 error, 2 warning, 3 info, 4 debug and 5 verbose (the default).
 */
package com.moengage.core.internal.logger

import android.util.Log

public class Logger(private val tag: String) {

    public fun log(
        logLevel: Int = 5,
        throwable: Throwable? = null,
        subTag: String? = null,
        message: () -> String
    ) {
        val text = if (subTag == null) message() else subTag + message()
        when (logLevel) {
            1 -> Log.e(tag, text, throwable)
            2 -> Log.w(tag, text, throwable)
            3 -> Log.i(tag, text, throwable)
            4 -> Log.d(tag, text, throwable)
            else -> Log.v(tag, text, throwable)
        }
    }

    public companion object {
        private val common = Logger("Core")

        /** Logs without an SDK instance. */
        @JvmStatic
        public fun print(logLevel: Int = 5, throwable: Throwable? = null, message: () -> String) {
            common.log(logLevel, throwable, null, message)
        }
    }
}
