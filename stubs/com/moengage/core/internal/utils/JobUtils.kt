/* Stand-in for the SDK core's job and class helpers, written from their callers. */
package com.moengage.core.internal.utils

import android.app.job.JobInfo
import android.content.Context

/** Background work needs a network connection. */
public fun applyJobConstraints(context: Context, builder: JobInfo.Builder) {
    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
}

public fun currentMillis(): Long = TimeUtils.currentMillis()

/** Whether the class named [className] can be loaded. */
public fun Context.isClassAvailable(className: String): Boolean = try {
    Class.forName(className, false, classLoader)
    true
} catch (e: ClassNotFoundException) {
    false
}
