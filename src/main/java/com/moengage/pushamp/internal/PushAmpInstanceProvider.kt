package com.moengage.pushamp.internal

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import sdk.SdkInstance

/** One push sync handler and repository per SDK instance. */
internal object PushAmpInstanceProvider {

    private val handlers = ConcurrentHashMap<String, PushAmpHandler>()
    private val repositories = ConcurrentHashMap<String, PushAmpRepository>()

    fun from(sdkInstance: SdkInstance): PushAmpHandler =
        handlers.computeIfAbsent(sdkInstance.instanceMeta.instanceId) { PushAmpHandler(sdkInstance) }

    fun getRepository(context: Context, sdkInstance: SdkInstance): PushAmpRepository =
        repositories.computeIfAbsent(sdkInstance.instanceMeta.instanceId) {
            PushAmpRepository(context.applicationContext, sdkInstance)
        }

    /** The repository made for the instance, if one was. */
    fun repositoryOf(sdkInstance: SdkInstance): PushAmpRepository? = repositories[sdkInstance.instanceMeta.instanceId]
}
