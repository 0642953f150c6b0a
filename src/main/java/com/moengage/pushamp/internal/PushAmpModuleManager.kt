/*
 * Initialises the push amp module once by registering itself for app-background events. On every
 * move to the background, it reschedules the background sync job.
 */
package com.moengage.pushamp.internal

import android.content.Context
import lifecycle.AppBackgroundListener
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.logger.Logger
import stringpool.StringLookup

internal object PushAmpModuleManager : AppBackgroundListener {

    private var isInitialised = false
    private val lock = Any()

    fun initialiseModule() {
        // Cheap check that skips the lock once setup has finished.
        if (isInitialised) {
            return
        }
        synchronized(lock) {
            // Rechecked under the lock so that two racing callers register the listener only once.
            if (isInitialised) {
                return
            }
            Logger.print { StringLookup.get(44404) }
            LifecycleManager.addBackgroundListener(PushAmpModuleManager)
            // Set only after registration, so a registration failure leaves a later call free to
            // retry.
            isInitialised = true
        }
    }

    override fun onAppBackground(context: Context) {
        Logger.print { StringLookup.get(28011) }
        BackgroundSyncManager.scheduleBackgroundSync(context)
    }
}
