/*
 * Wraps card storage and sync for one SDK instance: reads of cards, categories and counts go to
 * the repository from CardRepositoryProvider, while refresh, sync, click updates and single-card
 * deletes go to that instance's controller. The per-category, category-list and count getters
 * catch any exception, log it and return an empty list or a zero count, paired with the account
 * meta where the result carries one. getCardSummary has no catch. Click and batch-delete paths
 * also track an analytics event built by CardAnalyticsMapper from the card. Loading the card
 * section refreshes and syncs, and unloading it clears the instance's session cache.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardParser
import com.moengage.cards.core.internal.repository.CardRepository
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.utils.CoreUtils
import listener.SyncListener
import model.Card
import model.CardData
import model.CardSummary
import model.NewCardCount
import model.UnClickedCardCount
import org.json.JSONException
import sdk.SdkInstance
import vzzyrza.al

internal class CardHelperInternal {
    private val tag = al.a(17639)

    fun getCardForCategory(
        context: Context,
        sdkInstance: SdkInstance,
        category: String
    ): CardData {
        return try {
            // A blank category, such as "" or "   ", skips the repository and returns the account
            // meta with no cards.
            if (category.isBlank()) {
                return CardData(
                    CoreUtils.getAccountMeta(sdkInstance),
                    emptyList()
                )
            }

            // Stored rows for the category become templates through CardParser. A lookup or parse
            // failure goes to the catch below, so the result holds no cards rather than part of
            // them.
            val templates = CardParser(sdkInstance.logger)
                .templatesFromMeta(CardRepositoryProvider.getRepository(context, sdkInstance).getCardsForCategory(category))

            CardData(CoreUtils.getAccountMeta(sdkInstance), templates)
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { tag + al.a(5445) }
            CardData(
                CoreUtils.getAccountMeta(sdkInstance),
                emptyList()
            )
        }
    }

    fun getCardCategories(context: Context, sdkInstance: SdkInstance): List<String> {
        return try {
            CardRepositoryProvider.getRepository(context, sdkInstance).getCardCategories()
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { tag + al.a(26674) }
            emptyList()
        }
    }

    fun getNewCardCount(context: Context, sdkInstance: SdkInstance): NewCardCount {
        return try {
            NewCardCount(
                meta = CoreUtils.getAccountMeta(sdkInstance),
                newCardCount = CardRepositoryProvider.getRepository(context, sdkInstance).getNewCardCount()
            )
        } catch (e: Exception) {
            // A failure reports zero new cards, so a caller cannot tell an error from an empty
            // inbox except through the log.
            sdkInstance.logger.log(1, e) { tag + al.a(4659) }
            NewCardCount(
                meta = CoreUtils.getAccountMeta(sdkInstance),
                newCardCount = 0L
            )
        }
    }

    fun getUnClickedCardCount(context: Context, sdkInstance: SdkInstance): UnClickedCardCount {
        return try {
            UnClickedCardCount(
                meta = CoreUtils.getAccountMeta(sdkInstance),
                unClickedCardCount = CardRepositoryProvider.getRepository(context, sdkInstance).getUnClickedCardCount()
            )
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { tag + al.a(22765) }
            UnClickedCardCount(
                meta = CoreUtils.getAccountMeta(sdkInstance),
                unClickedCardCount = 0L
            )
        }
    }

    /**
     * Unlike the getters above, nothing is caught here, so a JSONException or any other failure
     * from the repository or controller reaches the caller.
     */
    @Throws(JSONException::class)
    fun getCardSummary(context: Context, sdkInstance: SdkInstance): CardSummary {
        val repository: CardRepository = CardRepositoryProvider.getRepository(context, sdkInstance)
        val categories = repository.getCardCategories()
        val pushAmpPlusSummaries = repository.getSummaries()
        val campaigns =
            CardRepositoryProvider.getController(sdkInstance).getCampaigns(context)

        return CardSummary(
            CoreUtils.getAccountMeta(sdkInstance),
            categories,
            pushAmpPlusSummaries,
            campaigns
        )
    }

    internal fun refreshCards(context: Context, sdkInstance: SdkInstance) {
        CardRepositoryProvider.getController(sdkInstance).refreshCards(context)
    }

    fun onCardSectionLoaded(context: Context, sdkInstance: SdkInstance, syncListener: SyncListener) {
        // The open event is tracked before refreshCards, and refreshCards runs before syncCards
        // with INBOX_OPEN. The listener is passed only to the sync.
        sdkInstance.logger.log { tag + al.a(33014) }
        MoEAnalyticsHelper.trackEvent(context, al.a(17665), Properties(), sdkInstance.instanceMeta().instanceId())
        CardRepositoryProvider.getController(sdkInstance).refreshCards(context)
        CardRepositoryProvider.getController(sdkInstance).syncCards(
            context,
            SyncType.INBOX_OPEN,
            syncListener
        )
    }

    fun onCardSectionUnloaded(sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log { tag + al.a(30777) }
            // Only the session cache is cleared. The deleted card ids held by the same card cache
            // are not touched here.
            CardRepositoryProvider.getCardCache(sdkInstance).sessionCache().clear()
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { tag + al.a(30779) }
        }
    }

    fun onPullToRefresh(context: Context, sdkInstance: SdkInstance, syncListener: SyncListener) {
        CardRepositoryProvider.getController(sdkInstance).syncCards(context, SyncType.PULL_TO_REFRESH, syncListener)
    }

    fun trackCardClicked(context: Context, sdkInstance: SdkInstance, card: Card, widgetPosition: Int) {
        try {
            val payload = Properties()
            CardAnalyticsMapper.addCardProperties(card, payload)

            // -1 means no position, so the attribute is left out. Any other value, including other
            // negatives, is added as given.
            if (widgetPosition != -1) {
                payload.addAttribute(al.a(17673), widgetPosition)
            }

            // The event is tracked before any state changes, so if tracking throws, the card is
            // neither marked clicked nor updated.
            MoEAnalyticsHelper.trackEvent(
                context,
                al.a(17674),
                payload,
                sdkInstance.instanceMeta().instanceId()
            )

            // update in memory
            card.metaData().campaignState().setClicked(true)
            card.metaData().setNewCard(false)

            // The caller's card object was already marked clicked and not new above, so it shows
            // the click even if this persisting call fails.
            CardRepositoryProvider.getController(sdkInstance).updateCardClicked(context, card)
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { tag + al.a(28873) }
        }
    }

    fun deleteCard(
        context: Context,
        sdkInstance: SdkInstance,
        selfHandledCard: Card
    ) {
        // The single-card overload hands the card straight to the controller, with no catch or
        // analytics event of its own here.
        CardRepositoryProvider.getController(sdkInstance)
            .deleteCard(context, selfHandledCard)
    }

    fun deleteCard(
        context: Context,
        sdkInstance: SdkInstance,
        selfHandledCards: List<Card>
    ) {
        try {
            // The work runs on the task handler, so this returns before any card is removed. Each
            // card is deleted from the repository, its id is added to the cache's deleted set, and
            // then its event is tracked. An exception stops the loop, leaving earlier cards
            // deleted and later ones kept. The outer catch covers only the submission.
            sdkInstance.taskHandler().submitRunnable {
                try {
                    for (element in selfHandledCards) {
                        CardRepositoryProvider.getRepository(context, sdkInstance).deleteCard(element.cardId())
                        CardRepositoryProvider.getCardCache(sdkInstance).deletedCardIds().add(element.cardId())

                        trackCardDeleted(context, sdkInstance, element)
                    }
                } catch (e: Exception) {
                    sdkInstance.logger.log(1, e) { tag + al.a(36961) }
                }
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { tag + al.a(26067) }
        }
    }

    /**
     * The payload is built the same way as the click event's, without a widget position.
     */
    private fun trackCardDeleted(context: Context, sdkInstance: SdkInstance, element: Card) {
        val payload = Properties()
        CardAnalyticsMapper.addCardProperties(element, payload)

        MoEAnalyticsHelper.trackEvent(context, al.a(17644), payload, sdkInstance.instanceMeta().instanceId())
    }
}
