/*
 * Stand-in for the SDK core's task handler, written from its callers: work runs on the shared
 * executor; synchronous jobs run one after another on their own thread.
 */
package com.moengage.core.internal.executor

import com.moengage.core.internal.global.GlobalResources
import java.util.concurrent.Executors

public class TaskHandler {

    private val serialExecutor = Executors.newSingleThreadExecutor()

    public fun submitRunnable(runnable: Runnable) {
        GlobalResources.executor.submit(runnable)
    }

    public fun submitAsync(job: Job) {
        execute(job)
    }

    public fun execute(job: Job) {
        (if (job.isSynchronous) serialExecutor else GlobalResources.executor).submit(job.runnable)
    }
}
