package com.moengage.cards.core.internal

import java.util.concurrent.ConcurrentHashMap
import listener.SyncListener

/** One SDK instance's card ids kept in memory, and the listener for app-open syncs. */
internal class CardCache {

    /** Cards counted as shown; each counts once until the card screen is left. */
    val impressionCardIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Cards shown in the app. */
    val inAppCardIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Cards stored by syncs. */
    val cachedCardIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val deletedIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @Volatile
    var syncListener: SyncListener? = null

    /** What this visit of the card screen has counted: the shown card ids. */
    fun sessionCache(): MutableSet<String> = impressionCardIds

    /** Cards deleted on the device whose deletion the server has not confirmed. */
    fun deletedCardIds(): MutableSet<String> = deletedIds
}
