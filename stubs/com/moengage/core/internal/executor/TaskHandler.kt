/* Stand-in for the SDK core's task handler, written from its callers: work runs on the shared executor. */
package com.moengage.core.internal.executor

import com.moengage.core.internal.global.GlobalResources

public class TaskHandler {

    public fun submitRunnable(runnable: Runnable) {
        GlobalResources.executor.submit(runnable)
    }
}
