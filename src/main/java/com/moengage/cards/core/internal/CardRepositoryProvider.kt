/*
 * Keeps one CardCache, CardController, CardRepository and LocalRepository per SDK instance id in
 * concurrent maps. computeIfAbsent creates each one the first time it is asked for. CardController
 * and CardRepository both take their cache from here, so for one instance they share the same
 * deleted-id and impression sets.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardRepository
import com.moengage.cards.core.internal.repository.local.LocalRepository
import java.util.concurrent.ConcurrentHashMap
import sdk.SdkInstance

/** One cache, controller, repository and local repository per SDK instance. */
internal object CardRepositoryProvider {

    /**
     * The four maps are keyed by instance id and are never cleared here.
     */
    private val caches = ConcurrentHashMap<String, CardCache>()
    private val controllers = ConcurrentHashMap<String, CardController>()
    private val repositories = ConcurrentHashMap<String, CardRepository>()
    private val localRepositories = ConcurrentHashMap<String, LocalRepository>()

    /**
     * The same id always returns the same cache.
     */
    fun getCardCache(sdkInstance: SdkInstance): CardCache =
        caches.computeIfAbsent(sdkInstance.instanceMeta.instanceId) { CardCache() }

    fun getController(sdkInstance: SdkInstance): CardController =
        controllers.computeIfAbsent(sdkInstance.instanceMeta.instanceId) { CardController(sdkInstance) }

    /**
     * The context passed on the first call for an id decides which application context is stored.
     */
    fun getLocalRepository(context: Context, sdkInstance: SdkInstance): LocalRepository =
        localRepositories.computeIfAbsent(sdkInstance.instanceMeta.instanceId) {
            // Stores the application context rather than the caller's context.
            LocalRepository(context.applicationContext, sdkInstance)
        }

    fun getRepository(context: Context, sdkInstance: SdkInstance): CardRepository =
        repositories.computeIfAbsent(sdkInstance.instanceMeta.instanceId) {
            // Builds the repository on the same instance's local repository and cache, creating
            // them if they are missing.
            CardRepository(getLocalRepository(context, sdkInstance), getCardCache(sdkInstance), sdkInstance)
        }
}
