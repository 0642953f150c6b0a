/* Stand-in for the SDK core's rule checks, written from their callers. */
package com.moengage.core.internal

public class CoreEvaluator {

    /**
     * Whether hour:minute lies in [from, to], both given as hour * 100 + minute; a window whose end
     * is before its start runs past midnight.
     */
    public fun isTimeWithinInterval(from: Long, to: Long, hour: Int, minute: Int): Boolean {
        val now = hour * 100L + minute
        return if (from <= to) now in from..to else now >= from || now <= to
    }
}
