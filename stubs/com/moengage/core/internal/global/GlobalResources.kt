/* Stand-in for the SDK core's shared resources: the main-thread handler and the background executors. */
package com.moengage.core.internal.global

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

public object GlobalResources {

    @JvmStatic
    public val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    public val scheduledExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    /** The handler of the main thread. */
    public val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
