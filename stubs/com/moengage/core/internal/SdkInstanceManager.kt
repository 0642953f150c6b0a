/* Stand-in for the SDK core's registry of instances, one per app id. */
package com.moengage.core.internal

import java.util.concurrent.ConcurrentHashMap
import sdk.SdkInstance

public object SdkInstanceManager {

    private val instances = ConcurrentHashMap<String, SdkInstance>()

    /** Registers an instance under its app id, replacing one registered before. */
    @JvmStatic
    public fun addInstance(sdkInstance: SdkInstance) {
        instances[sdkInstance.instanceMeta.instanceId] = sdkInstance
    }

    /** The instance of [appId], or null when none is registered. */
    @JvmStatic
    public fun getInstance(appId: String): SdkInstance? = instances[appId]

    @JvmStatic
    public fun getSdkInstances(): Map<String, SdkInstance> = instances
}
