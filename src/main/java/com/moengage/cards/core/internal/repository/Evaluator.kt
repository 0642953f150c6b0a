/*
 * Decides whether parsed cards may be shown and whether sync or deadline times have passed.
 * canShowCard applies a lifetime impression cap, a daily time window and an expiry, in that order,
 * and filterShowableCards runs it over a list.
 */
package com.moengage.cards.core.internal.repository

import com.moengage.core.internal.CoreEvaluator
import com.moengage.core.internal.logger.Logger
import java.util.Calendar
import model.ParsedCard
import model.TimeWindow
import vzzyrza.al

internal class Evaluator(private val logger: Logger) {

    private val tag = al.a(23710)

    /**
     * Returns false at the first failing check and logs the card id at level 3. A -1 maxTimesShown
     * or expiry turns that check off. With maxTimesShown 3, a card whose lifetime total is already
     * 3 is rejected.
     */
    fun canShowCard(parsedCard: ParsedCard, currentTime: Long): Boolean {
        return when {
            parsedCard.cardConfig.maxTimesShown != -1L &&
                    parsedCard.meta.totalImpressionCountLifeTime >= parsedCard.cardConfig.maxTimesShown -> {
                logger.log(3) { tag + al.a(40628) + parsedCard.id }
                false
            }
            !isWithinTimeWindow(parsedCard.cardConfig.timeWindow) -> {
                logger.log(3) { tag + al.a(41283) + parsedCard.id }
                false
            }
            // The expiry is in seconds while the current time is in milliseconds.
            parsedCard.expiry != -1L && parsedCard.expiry < currentTime / 1000 -> {
                logger.log(3) { tag + al.a(41218) + parsedCard.id }
                false
            }

            else -> true
        }
    }

    fun isSyncDue(
        isFeatureEnabled: Boolean,
        syncInterval: Long,
        lastSyncTime: Long,
        currentTimeInSeconds: Long
    ): Boolean {
        // True whenever the feature is disabled. Otherwise true only once the interval has
        // strictly passed: lastSyncTime 1000 and syncInterval 300 give false at 1300 and true at
        // 1301.
        return !isFeatureEnabled || lastSyncTime + syncInterval < currentTimeInSeconds
    }

    fun isBeforeDeadline(refTimeSec: Long, timeOffsetInSec: Long, deadlineTimeInSec: Long): Boolean {
        // The comparison is strict: ref 100 plus offset 50 is not before a deadline of 150.
        return refTimeSec + timeOffsetInSec < deadlineTimeInSec
    }

    fun isWithinTimeWindow(timeWindow: TimeWindow): Boolean {
        // A window missing either bound imposes no limit. Otherwise each bound needs hour and
        // minute parts that parse as integers, or the exception reaches the caller, since
        // canShowCard does not catch it.
        if (timeWindow.endTime.isEmpty() || timeWindow.startTime.isEmpty()) {
            return true
        }
        val separator = al.a(23713)
        val fromSplit = timeWindow.startTime.split(separator)
        // Combines the hour and minute parts into one number: hour * 100 + minute.
        val convertedFrom = (fromSplit[0].toInt() * 100 + fromSplit[1].toInt()).toLong()
        val toSplit = timeWindow.endTime.split(separator)
        val convertedTo = (toSplit[0].toInt() * 100 + toSplit[1].toInt()).toLong()
        // The current hour and minute come from the default time zone. The range test itself is
        // left to CoreEvaluator.
        val calendar = Calendar.getInstance()
        return CoreEvaluator().isTimeWithinInterval(
            convertedFrom, convertedTo,
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]
        )
    }

    /**
     * Keeps the input order and returns a new list, leaving the input list unchanged.
     */
    fun filterShowableCards(cards: List<ParsedCard>, currentTime: Long): List<ParsedCard> {
        val showableCards = mutableListOf<ParsedCard>()
        for (card in cards) {
            if (canShowCard(card, currentTime)) {
                showableCards.add(card)
            }
        }
        return showableCards
    }
}
