/*
 * Runs one SDK instance's card work against the server: it syncs, stores the result, deletes cards
 * and sends display stats when the app goes to the background. Most public calls submit their work
 * to the instance's task handler and post any result back through the main thread handler. sync
 * decides from the stored interval and the last sync time whether a request is due, and storeCards
 * applies the response to the LocalRepository and the shared CardCache. The cache's deleted ids
 * link three methods: deleteCard adds an id, storeCards skips cards with that id, and
 * deleteOnServer removes it once the server confirms.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardParser
import com.moengage.cards.core.internal.repository.CardsBL
import com.moengage.cards.core.internal.repository.Evaluator
import com.moengage.cards.core.internal.repository.local.LocalRepository
import com.moengage.cards.core.internal.repository.remote.ApiManager
import com.moengage.cards.core.internal.repository.remote.ResponseParser
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.TimeUtils
import com.moengage.core.internal.utils.JsonBuilder
import de.OperationSuccess
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import listener.SyncListener
import listeners.CardsCallback
import model.Card
import model.CardData
import model.ParsedCard
import org.json.JSONArray
import org.json.JSONObject
import sdk.SdkInstance
import syncdata.SyncData
import ud.CardsSyncResponse
import vd.BaseRequest
import vd.DeleteCardRequest
import vd.StatsRequest
import vd.SyncRequest
import vd.SyncTrigger
import vzzyrza.al

/** One SDK instance's card work against the server: syncs, deletes and display stats. */
internal class CardController(private val sdkInstance: SdkInstance) {

    /**
     * Prefix for every log line this controller writes.
     */
    private val tag = "CardController "
    /**
     * The provider keys caches by instance id, so this is the same CardCache object that
     * CardRepository filters against for this instance.
     */
    private val cache = CardRepositoryProvider.getCardCache(sdkInstance)

    /** Syncs on the task handler and gives [listener] the result on the main thread. */
    fun syncCards(context: Context, syncType: SyncType, listener: SyncListener?) {
        // Returns at once; the sync runs later on the task handler.
        sdkInstance.taskHandler().submitRunnable { syncAndReport(context, syncType, listener) }
    }

    /**
     * The sync runs on the calling (task) thread, and only the listener callback moves to the main
     * thread.
     */
    private fun syncAndReport(context: Context, syncType: SyncType, listener: SyncListener?) {
        // The flag is true both after a stored sync and when no sync was due, and false on any
        // failure.
        val data = SyncData(syncType, sync(context, syncType))
        // A null listener still gets the sync done; only the report is skipped.
        GlobalResources.mainThreadHandler.post { listener?.onSyncComplete(data) }
    }

    /**
     * An app-open sync (reported to the registered listener), then every card that can show (null
     * if they can't be read).
     */
    fun fetchCards(context: Context, callback: CardsCallback) {
        // The sync and the read share one runnable, so the cards read already reflect this sync.
        sdkInstance.taskHandler().submitRunnable {
            // Reports to the listener stored on the cache at run time, not one passed by the
            // caller.
            syncAndReport(context, SyncType.APP_OPEN, cache.syncListener)
            // sync catches its own errors, so a failed sync still lets the stored cards be read
            // here.
            val cards = try {
                CardData(CoreUtils.getAccountMeta(sdkInstance), getCampaigns(context))
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { tag + "fetch failed" }
                null
            }
            // The callback is called in every case: with the cards, or with null when the read
            // threw.
            GlobalResources.mainThreadHandler.post { callback.onResult(cards) }
        }
    }

    /**
     * App-open syncs wait for the sync delay and inbox-open syncs for the delta delay since the
     * last sync; a pull to refresh always syncs. A sync not yet due counts as done.
     */
    private fun sync(context: Context, syncType: SyncType): Boolean {
        // Any throwable anywhere in the sync makes the result false.
        return try {
            val local = CardRepositoryProvider.getLocalRepository(context, sdkInstance)
            val interval = local.getSyncInterval()
            // The when is used as an expression, so it must cover every SyncType; a new value will
            // not compile until it is handled here.
            val delay = when (syncType) {
                SyncType.APP_OPEN -> interval.syncDelay
                SyncType.INBOX_OPEN -> interval.deltaSyncDelay
                SyncType.PULL_TO_REFRESH -> -1L
            }
            // Seconds. This start time is also what storeCards saves as the last sync time, so it
            // marks when the sync began, not when it ended.
            val currentTime = TimeUtils.currentSeconds()
            // Used both for the due check and as the request's last sync time; 0 before the first
            // sync.
            val lastSyncTime = local.getLastSyncTime()
            // A sync that is not due returns true without touching the network or storage.
            if (!Evaluator(sdkInstance.logger).isSyncDue(true, delay, lastSyncTime, currentTime)) {
                return true
            }
            // The request carries each stored card's id mapped to its version, the default time
            // zone id, a trigger made of the sync type's name and the language tag, and a fresh
            // random UUID for each request.
            val request = SyncRequest(
                baseRequest(context),
                lastSyncTime,
                local.getCards().associate { it.id() to it.version() },
                TimeZone.getDefault().id,
                SyncTrigger(syncType.name, Locale.getDefault().toLanguageTag()),
                UUID.randomUUID().toString()
            )
            // The API manager is built anew for each call, with an empty map.
            val result = ResponseParser(sdkInstance.logger)
                .parseSyncResponse(ApiManager(sdkInstance, emptyMap()).syncCards(request))
            // On any non-success result nothing is stored and the last sync time stays the same,
            // so the next call finds the sync still due.
            if (result !is OperationSuccess<*>) return false
            // If the data is not a CardsSyncResponse, the cast throws and the catch below returns
            // false.
            storeCards(local, result.data as CardsSyncResponse, currentTime)
            // Delivery is tracked only after the cards are stored.
            CardsBL(sdkInstance).trackCardDelivered(context)
            true
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { tag + "sync failed" }
            false
        }
    }

    /** Removes the cards the server deleted and stores or merges the cards it sent. */
    private fun storeCards(local: LocalRepository, response: CardsSyncResponse, syncTime: Long) {
        // Server deletions are applied first, to both the table and the in-memory set of cached
        // ids.
        response.deletedCardIds.forEach {
            local.deleteCard(it)
            cache.cachedCardIds.remove(it)
        }
        val parser = CardParser(sdkInstance.logger)
        for (cardData in response.cards) {
            // Skips a card deleted on this device whose deletion the server has not yet confirmed,
            // so a sync in between cannot bring it back.
            if (cardData.id() in cache.deletedCardIds()) continue
            // A card with no stored row is parsed fresh; a card with a stored row is merged into
            // that row.
            val stored = local.getCard(cardData.id())
            val card = try {
                if (stored == null) {
                    parser.entityFromPayload(cardData, cardData.id())
                } else {
                    parser.mergeEntity(cardData, stored, cardData.id())
                }
            } catch (e: Exception) {
                sdkInstance.logger.log(1, e) { tag + "card not stored: " + cardData.id() }
                null
            } ?: continue
            // saveCard inserts when the primary id is -1 and otherwise updates the row matching
            // the card's id.
            local.saveCard(card)
            cache.cachedCardIds.add(card.id())
        }
        // Saved last, so the last sync time moves forward only after every card has been handled.
        local.storeSyncResponse(response, syncTime)
    }

    /** Deletes the stored cards that have expired. */
    fun refreshCards(context: Context) {
        // Runs on the caller's thread, unlike the submitted methods.
        try {
            val local = CardRepositoryProvider.getLocalRepository(context, sdkInstance)
            val currentTime = TimeUtils.currentSeconds()
            // An expiry of -1 never expires. With the time at 1200 seconds, a card with expiry
            // 1000 is deleted, while one with expiry 1200 stays because the comparison is strict.
            local.getCards().filter { it.payloadInfo().expiry != -1L && it.payloadInfo().expiry < currentTime }
                .forEach {
                    local.deleteCard(it.id())
                    cache.cachedCardIds.remove(it.id())
                }
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { tag + "refresh failed" }
        }
    }

    /** Every stored card that can show now, with its template. */
    fun getCampaigns(context: Context): List<ParsedCard> = CardParser(sdkInstance.logger)
        .templatesFromMeta(CardRepositoryProvider.getRepository(context, sdkInstance).getShowableCards())

    /**
     * Runs on the caller's thread and writes straight to the card's row, with no analytics event
     * or server call.
     */
    fun updateCardClicked(context: Context, card: Card) {
        CardRepositoryProvider.getLocalRepository(context, sdkInstance).markAsClicked(card.cardId())
    }

    /** Deletes the card here, tracks it, and tells the server on the task handler. */
    fun deleteCard(context: Context, card: Card) {
        // The delete, the tracking and the server call all run later on the task handler.
        sdkInstance.taskHandler().submitRunnable {
            try {
                // Goes through CardRepository, which removes only the stored row.
                CardRepositoryProvider.getRepository(context, sdkInstance).deleteCard(card.cardId())
                // Added before the server call, so the id stays pending if that call fails or
                // throws, and onAppBackground sends it again.
                cache.deletedCardIds().add(card.cardId())
                val properties = Properties()
                CardAnalyticsMapper.addCardProperties(card, properties)
                // The event is tracked for this instance's id, with the card's id, category and
                // campaign attributes.
                MoEAnalyticsHelper.trackEvent(context, al.a(17644), properties, sdkInstance.instanceMeta.instanceId)
                // The only category sent is the card's title.
                deleteOnServer(context, card.cardId(), listOf(card.title))
            } catch (t: Throwable) {
                // Any failure stops the remaining steps; if the local delete throws, for example,
                // the id is never marked pending.
                sdkInstance.logger.log(1, t) { tag + "delete failed" }
            }
        }
    }

    /** A confirmed deletion leaves the deleted ids; others are sent again when the app leaves. */
    private fun deleteOnServer(context: Context, cardId: String, categories: List<String>) {
        // The timestamp is sent as a string of seconds.
        val request = DeleteCardRequest(baseRequest(context), cardId, categories, TimeUtils.currentSeconds().toString())
        val result = ResponseParser(sdkInstance.logger)
            .parseDeleteResponse(ApiManager(sdkInstance, emptyMap()).deleteCards(request))
        // Only a confirmed deletion leaves the pending set. A failure keeps the id, and a throw
        // reaches the caller's catch.
        if (result is OperationSuccess<*>) cache.deletedCardIds().remove(cardId)
    }

    /** Sends the display stats of the cards shown and the deletions the server has not confirmed. */
    fun onAppBackground(context: Context) {
        // Stats and pending deletions are sent later on the task handler, inside one try.
        sdkInstance.taskHandler().submitRunnable {
            try {
                val local = CardRepositoryProvider.getLocalRepository(context, sdkInstance)
                val stats = JSONArray()
                // Only stored cards whose ids are in the impression set are reported.
                local.getCards().filter { it.id() in cache.impressionCardIds }.forEach {
                    stats.put(
                        JSONObject().put("id", it.id())
                            .put("shown", it.payloadInfo().totalImpressionCountLifeTime)
                            .put("clicked", !it.isNew())
                    )
                }
                // No stats request is made when no stored card was shown.
                if (stats.length() > 0) {
                    val request = StatsRequest(
                        baseRequest(context), UUID.randomUUID().toString(), stats,
                        TimeUtils.currentSeconds().toString()
                    )
                    // The parsed response is not used; the pending deletions below are sent either
                    // way, unless this call throws.
                    ResponseParser(sdkInstance.logger)
                        .parseStatusResponse(ApiManager(sdkInstance, emptyMap()).syncStats(request))
                }
                // Iterates over a copy, because deleteOnServer removes ids from the same set.
                // These resends carry no categories.
                cache.deletedCardIds().toList().forEach { deleteOnServer(context, it, emptyList()) }
            } catch (t: Throwable) {
                sdkInstance.logger.log(1, t) { tag + "background work failed" }
            }
        }
    }

    /**
     * Built anew for each request, from the instance id as the app id and the device's unique id.
     */
    private fun baseRequest(context: Context) = BaseRequest(
        JsonBuilder().putString("appId", sdkInstance.instanceMeta.instanceId),
        CoreUtils.getUniqueId(context, sdkInstance)
    )
}
