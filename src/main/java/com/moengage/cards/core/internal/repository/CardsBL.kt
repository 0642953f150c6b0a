/*
 * Keeps card display state, local storage, the in-memory card-id sets and analytics events in
 * step. Each method fetches the local repository and card cache from CardRepositoryProvider when
 * it runs, rather than holding them. onCardShown changes the card's display counters, persists
 * them through updateCardState and then tracks the shown event. trackCardDelivered reads stored
 * cards back, filters them through Evaluator and marks each tracked card as delivered. clearData,
 * onLogout and syncData differ in which stored data and cache sets they reset.
 */
package com.moengage.cards.core.internal.repository

import android.content.Context
import com.moengage.cards.core.internal.CardAnalyticsMapper
import com.moengage.cards.core.internal.CardRepositoryProvider
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.utils.TimeUtils
import model.CardEntity
import sdk.SdkInstance
import vzzyrza.al

internal class CardsBL(private val sdkInstance: SdkInstance) {

    private val tag = al.a(22380)

    /**
     * Removes stored card data and empties all three id sets of the cache, so onCardShown counts
     * each card's next display again after this call. Any exception is logged at level 1 and
     * swallowed.
     */
    fun clearData(context: Context) {
        try {
            sdkInstance.logger.log {
                tag + al.a(4131)
            }
            val localRepo = CardRepositoryProvider.getLocalRepository(context, sdkInstance)
            localRepo.clearData()
            val cardCache = CardRepositoryProvider.getCardCache(sdkInstance)
            cardCache.cachedCardIds.clear()
            cardCache.inAppCardIds.clear()
            cardCache.impressionCardIds.clear()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { tag + al.a(4183) }
        }
    }

    /**
     * This method is called when the card is shown on the UI
     */
    fun onCardShown(context: Context, card: CardEntity) {
        sdkInstance.logger.log { tag + al.a(41220) + card }
        val cardCache = CardRepositoryProvider.getCardCache(sdkInstance)
        // impressionCardIds counts a card once until clearData or onLogout empties the set. A
        // repeated call for the same id returns before any counter change, storage write or event.
        if (cardCache.impressionCardIds.contains(card.id)) {
            return
        }
        // Both counters rise by one for each counted display: impressionCount 2 and
        // totalImpressionCountLifeTime 7 become 3 and 8. A lifetime total of the same name is what
        // Evaluator.canShowCard caps with maxTimesShown.
        card.payload.displayMeta.impressionCount++
        card.payload.displayMeta.totalImpressionCountLifeTime++
        if (card.payload.displayMeta.displayTime == -1L) initializeCardTimes(card)
        cardCache.impressionCardIds.add(card.id)
        cardCache.inAppCardIds.add(card.id)
        // The counters and times change before updateCardState, so the stored displayMeta includes
        // this display. Storage failures are caught inside updateCardState and do not stop the
        // shown event from being tracked.
        updateCardState(context, card)
        trackCardShown(context, card)
    }

    /**
     * Clears the cards data when the user logs out.
     */
    fun onLogout(context: Context) {
        // It does clearData's work and first also resets stored inbox and in-app data. A failure
        // at any step skips the remaining steps, including clearing the cache.
        try {
            sdkInstance.logger.log { tag + al.a(17454) }
            val localRepo = CardRepositoryProvider.getLocalRepository(context, sdkInstance)
            localRepo.resetInboxData()
            localRepo.resetInAppData()
            localRepo.clearData()
            val cardCache = CardRepositoryProvider.getCardCache(sdkInstance)
            cardCache.cachedCardIds.clear()
            cardCache.inAppCardIds.clear()
            cardCache.impressionCardIds.clear()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { tag + al.a(17778) }
        }
    }

    fun syncData(context: Context) {
        // Resets only the stored inbox and in-app data. Unlike onLogout, it leaves stored cards
        // and the in-memory id sets untouched.
        try {
            sdkInstance.logger.log { tag + al.a(20762) }
            val localRepository = CardRepositoryProvider.getLocalRepository(context, sdkInstance)
            localRepository.resetInboxData()
            localRepository.resetInAppData()
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { tag + al.a(20644) }
        }
    }

    /**
     * Tracks the delivered event for the stored in-app cards that can be shown.
     */
    fun trackCardDelivered(context: Context) {
        try {
            sdkInstance.logger.log { tag + al.a(35117) }
            val localRepo = CardRepositoryProvider.getLocalRepository(context, sdkInstance)
            val cards = localRepo.getCards()
            if (cards.isEmpty()) return

            // Stored entities are parsed into ParsedCard models. Evaluator then checks each one's
            // impression cap, time window and expiry against a single currentTime taken before the
            // loop.
            val parsedCards = CardParser(sdkInstance.logger).metaFromEntities(cards)
            val evaluator = Evaluator(sdkInstance.logger)
            val currentTime = TimeUtils.currentMillis()
            for (card in parsedCards) {
                // Only in-app cards that Evaluator allows at this moment are tracked. All others
                // are skipped and are not marked delivered.
                if (!card.isInAppCard || !evaluator.canShowCard(card, currentTime)) {
                    continue
                }

                val attributes = Properties()
                CardAnalyticsMapper.addCampaignAttributes(card.campaignMeta, card.summary, attributes)
                attributes.setNonInteractive()
                MoEAnalyticsHelper.trackEvent(
                    context, al.a(22388),
                    attributes, sdkInstance.instanceMeta.instanceId
                )
                // Each tracked card is marked delivered right after its event. An exception on any
                // card ends the loop, and later cards are neither tracked nor marked in this run.
                localRepo.markAsDelivered(card.id, false)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { tag + al.a(35234) }
        }
    }

    /**
     * This method is called when we shown the card in the UI
     */
    private fun trackCardShown(context: Context, card: CardEntity) {
        val attributes = Properties()
        CardAnalyticsMapper.addCardAttributes(card, attributes)
        attributes.setNonInteractive()
        MoEAnalyticsHelper.trackEvent(
            context, al.a(22381), attributes,
            sdkInstance.instanceMeta.instanceId
        )
    }

    /**
     * Persists the card's display meta, UI state and custom state under its id. Errors are logged
     * at level 1 rather than thrown, so callers such as onCardShown carry on.
     */
    fun updateCardState(context: Context, card: CardEntity) {
        try {
            sdkInstance.logger.log { tag + al.a(36393) + card }
            val localRepository = CardRepositoryProvider.getLocalRepository(context, sdkInstance)
            localRepository.updateCardState(
                id = card.id,
                displayMeta = card.payload.displayMeta,
                uiMeta = card.payload.uiState,
                customState = card.payload.customState
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { tag + al.a(36359) }
        }
    }

    /**
     * Sets displayTime in seconds. When deliveryTimeInterval is not -1, it also sets an expiry
     * that far after it: displayTime 1000 and interval 3600 give expiry 4600.
     */
    private fun initializeCardTimes(card: CardEntity) {
        card.payload.displayMeta.displayTime = TimeUtils.currentSeconds()
        if (card.payload.deliveryLimit.deliveryTimeInterval != -1L) {
            card.payload.expiry = card.payload.displayMeta.displayTime +
                    card.payload.deliveryLimit.deliveryTimeInterval
        }
    }

}
