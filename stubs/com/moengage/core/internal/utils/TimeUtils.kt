/* Stand-in for the SDK core's clock helpers. */
package com.moengage.core.internal.utils

public object TimeUtils {

    @JvmStatic
    public fun currentMillis(): Long = System.currentTimeMillis()

    /** The current time in milliseconds. */
    @JvmStatic
    public fun currentTime(): Long = currentMillis()

    @JvmStatic
    public fun currentSeconds(): Long = currentMillis() / 1000
}
