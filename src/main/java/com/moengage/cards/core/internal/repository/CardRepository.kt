/*
 * Reads stored cards for the app and filters them for display. A card must have SHOW status, must
 * not be hidden and must not be pending deletion in the shared CardCache; then
 * Evaluator.canShowCard checks it at the current time. Every count, summary and category list
 * re-runs getShowableCards, so each call re-reads and re-parses all stored cards.
 */
package com.moengage.cards.core.internal.repository

import com.moengage.cards.core.internal.CardCache
import com.moengage.cards.core.internal.repository.local.LocalRepository
import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.core.internal.utils.TimeUtils
import entity.CardMeta
import sdk.SdkInstance

/** The cards the app reads: the stored ones that can show now, without those deleted here. */
internal class CardRepository(
    private val localRepository: LocalRepository,
    private val cache: CardCache,
    private val sdkInstance: SdkInstance
) {

    /**
     * Filters the stored entities before parsing them, then filters the parsed metadata with the
     * evaluator.
     */
    fun getShowableCards(): List<CardMeta> {
        val cards = localRepository.getCards().filter {
            it.status() == VisibilityStatus.SHOW && !it.isHidden() && it.id() !in cache.deletedCardIds()
        }
        val evaluator = Evaluator(sdkInstance.logger)
        // Milliseconds, unlike the seconds used by CardController's sync and expiry checks.
        val currentTime = TimeUtils.currentMillis()
        return CardParser(sdkInstance.logger).metaFromEntities(cards)
            .filter { evaluator.canShowCard(it, currentTime) }
    }

    /**
     * Matches the category against each card's title, which CardAnalyticsMapper also reports as
     * the category.
     */
    fun getCardsForCategory(category: String): List<CardMeta> =
        getShowableCards().filter { it.title == category }

    /**
     * The categories saved by the last stored sync, or empty before one.
     */
    fun getCardCategories(): List<String> = localRepository.getCategories()

    /** Cards never shown. */
    fun getNewCardCount(): Long =
        getShowableCards().count { it.isNew() && it.payloadInfo().impressionCount == 0L }.toLong()

    /**
     * Counts showable cards that are still new, whether or not they have been shown.
     */
    fun getUnClickedCardCount(): Long = getShowableCards().count { it.isNew() }.toLong()

    /** Unclicked cards by category. */
    fun getSummaries(): Map<String, Long> =
        getShowableCards().filter { it.isNew() }.groupingBy { it.title }.eachCount()
            .mapValues { it.value.toLong() }

    /**
     * Removes the stored row only; CardController marks the id as pending.
     */
    fun deleteCard(cardId: String) {
        localRepository.deleteCard(cardId)
    }

    /**
     * False until a sync response has stored the flag.
     */
    fun isAllCategoryEnabled(): Boolean = localRepository.isAllCategoryEnabled()
}
