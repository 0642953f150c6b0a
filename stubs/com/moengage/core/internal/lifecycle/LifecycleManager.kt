/*
 * Stand-in for the SDK core's app-state observer, written from its callers: modules add background
 * listeners, and the host calls onAppBackground when the app leaves the foreground.
 */
package com.moengage.core.internal.lifecycle

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet
import lifecycle.AppBackgroundListener

public object LifecycleManager {

    private val backgroundListeners = CopyOnWriteArraySet<AppBackgroundListener>()

    @JvmStatic
    public fun addBackgroundListener(listener: AppBackgroundListener) {
        backgroundListeners.add(listener)
    }

    /** Tells every listener that the app went to the background. */
    @JvmStatic
    public fun onAppBackground(context: Context) {
        backgroundListeners.forEach { it.onAppBackground(context) }
    }
}
