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

        /** [print] with a level only. */
        @JvmStatic
        public fun f(logLevel: Int, message: () -> String) {
            common.log(logLevel, null, null, message)
        }

        /**
         * [log] in Kotlin's default-argument form: bit 1, 2 or 4 of [mask] takes the default of
         * the level, the throwable or the sub-tag in place of the value passed.
         */
        @JvmStatic
        public fun g(
            logger: Logger,
            logLevel: Int,
            throwable: Throwable?,
            subTag: String?,
            message: () -> String,
            mask: Int,
            marker: Any?
        ) {
            logger.log(
                if (mask and 1 != 0) 5 else logLevel,
                if (mask and 2 != 0) null else throwable,
                if (mask and 4 != 0) null else subTag,
                message
            )
        }
    }
}
