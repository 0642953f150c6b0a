/* Stand-in for the SDK core's analytics: tracked events are kept per app id, in order, where a caller can read them. */
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

public object MoEAnalyticsHelper {

    private val events = ConcurrentHashMap<String, MutableList<Pair<String, Properties>>>()

    @JvmStatic
    public fun trackEvent(context: Context, eventName: String, properties: Properties, appId: String) {
        events.getOrPut(appId) { CopyOnWriteArrayList() }.add(eventName to properties)
    }

    /** The events tracked for [appId], oldest first. */
    @JvmStatic
    public fun trackedEvents(appId: String): List<Pair<String, Properties>> = events[appId].orEmpty()
}
