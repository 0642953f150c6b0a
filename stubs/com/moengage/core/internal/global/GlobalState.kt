/* Stand-in for the SDK core's process state. */
package com.moengage.core.internal.global

import android.app.Application

public object GlobalState {

    /** Whether this is the app's main process: the others (as a manifest gives them) are named with a ':' suffix. */
    @JvmStatic
    public fun isPrimaryProcess(): Boolean = !Application.getProcessName().contains(':')
}
