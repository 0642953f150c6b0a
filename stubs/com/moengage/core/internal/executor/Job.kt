/* Stand-in for the SDK core's unit of background work: a tag, whether it runs in order with the other such jobs, and the work. */
package com.moengage.core.internal.executor

public class Job(public val tag: String, public val isSynchronous: Boolean, public val runnable: () -> Unit)
