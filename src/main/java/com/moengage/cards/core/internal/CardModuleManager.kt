/*
 * Registers the cards module once as an app-background listener, and on each background forwards
 * the event to the cards controller of every SDK instance that SdkInstanceManager holds at that
 * moment.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.logger.Logger
import lifecycle.AppBackgroundListener
import vzzyrza.al

internal object CardModuleManager : AppBackgroundListener {

    private val LOCK = Any()
    private var initialised = false

    override fun onAppBackground(context: Context) {
        Logger.print { al.a(36081) }
        SdkInstanceManager.getSdkInstances().values.forEach { instance ->
            CardRepositoryProvider.getController(instance).onAppBackground(context)
        }
    }

    fun initialiseModule() {
        // The first check skips the lock once set. The second check, inside the lock, stops two
        // racing callers from both adding the listener.
        if (initialised) return
        synchronized(LOCK) {
            if (initialised) return
            Logger.print { al.a(17378) }
            LifecycleManager.addBackgroundListener(this)
            initialised = true
        }
    }
}
