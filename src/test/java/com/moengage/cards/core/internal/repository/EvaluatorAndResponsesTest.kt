/*
 * Tests the Evaluator's show and sync timing checks, the JSON round trips for card status and sync
 * interval, and how ResponseParser handles success, failure and malformed bodies. Cards are built
 * directly as ParsedCard values that vary only in shown count, cap, expiry and time window. Time
 * windows are set relative to the current hour, so the in-window and out-of-window cases hold at
 * whatever hour the test runs.
 */
package com.moengage.cards.core.internal.repository

import com.moengage.cards.core.internal.repository.remote.ResponseParser
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import de.OperationFailure
import de.OperationSuccess
import model.CardPayload
import model.ParsedCard
import model.Schedule
import model.Settings
import model.TimeWindow
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ud.CardsSyncResponse
import vzzyrza.al
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EvaluatorAndResponsesTest {

    private val logger = Logger("test")
    private val evaluator = Evaluator(logger)

    private fun card(shown: Long, maxShown: Long, expiry: Long, window: TimeWindow = TimeWindow("", "")) =
        ParsedCard(1L, "c", "t", null, Settings(false, CardPayload(0L, false, -1L, expiry, shown), 1L,
            Schedule(-1L, -1L, -1L, -1L, false, window), emptyMap(), true, maxShown, JSONObject()))

    private fun time(hourOffset: Int): String {
        // Wraps hour plus offset into 0..23; adding 24 first keeps an offset of -1 at midnight
        // from going negative: 0 − 1 + 24 = 23.
        val hour = (Calendar.getInstance()[Calendar.HOUR_OF_DAY] + hourOffset + 24) % 24
        return "$hour" + al.a(23713) + "0"
    }

    @Test
    fun canShowCardChecksCapWindowAndExpiry() {
        val now = 1_000_000_000L
        // With now = 1_000_000_000, a shown count below the cap passes (2 < 3), reaching the cap
        // fails, and a cap of -1 means no cap. Expiry 999_999 fails while 1_000_000 passes, which
        // fits expiry being compared with now divided by 1000, an equal value counting as not
        // expired.
        assertTrue(evaluator.canShowCard(card(2, 3, -1), now))
        assertFalse(evaluator.canShowCard(card(3, 3, -1), now))
        assertTrue(evaluator.canShowCard(card(30, -1, -1), now))
        assertFalse(evaluator.canShowCard(card(0, -1, 999_999), now))
        assertTrue(evaluator.canShowCard(card(0, -1, 1_000_000), now))
        // A window from an hour ago to two hours ahead contains the current time; a window
        // starting two hours ahead does not.
        assertTrue(evaluator.canShowCard(card(0, -1, -1, TimeWindow(time(-1), time(2))), now))
        assertFalse(evaluator.canShowCard(card(0, -1, -1, TimeWindow(time(2), time(3))), now))
        assertEquals(1, evaluator.filterShowableCards(listOf(card(3, 3, -1), card(0, 3, -1)), now).size)
    }

    @Test
    fun syncDueAndDeadline() {
        // With no previous sync a sync is due. Otherwise 1300 = 1000 + 300 is not yet due and 1301
        // is. isBeforeDeadline holds for 10 + 5 = 15 < 16 but not for 10 + 6 = 16.
        assertTrue(evaluator.isSyncDue(false, 300, 1000, 0))
        assertFalse(evaluator.isSyncDue(true, 300, 1000, 1300))
        assertTrue(evaluator.isSyncDue(true, 300, 1000, 1301))
        assertTrue(evaluator.isBeforeDeadline(10, 5, 16))
        assertFalse(evaluator.isBeforeDeadline(10, 6, 16))
    }

    @Test
    fun statusAndSyncIntervalRoundTripsAndFallbacks() {
        val status = parseCardStatus(cardStatusToJson(CardPayload(4L, true, 100L, 200L, 9L)))
        assertEquals(listOf(4L, 100L, 200L, 9L), listOf(status.impressionCount, status.displayTime, status.expiry, status.totalImpressionCountLifeTime))
        assertTrue(status.pinned)
        // A null status JSON falls back to 0 impressions and -1 for both display time and expiry.
        val empty = parseCardStatus(null)
        assertEquals(listOf(0L, -1L, -1L), listOf(empty.impressionCount, empty.displayTime, empty.expiry))

        val interval = syncIntervalFromJson(syncIntervalToJson(defaultSyncInterval()))!!
        assertEquals(listOf(2700L, 300L, 5L, 0L), listOf(interval.syncDelay, interval.deltaSyncDelay, interval.cardExpiry, interval.templateExpiryDuration))
        // A sync interval JSON with only one field gives null rather than an interval filled in
        // with defaults.
        assertNull(syncIntervalFromJson(json(35952 to 1L)))
    }

    @Test
    fun responseParserOnSuccessFailureAndMalformedBody() {
        val parser = ResponseParser(logger)
        // The body holds one valid card and one that has only an id; the broken card is dropped
        // while the rest of the response still parses.
        val body = json(4143 to json(
            4144 to array("offers"), 4145 to syncIntervalToJson(defaultSyncInterval()),
            4147 to array("old"), 4148 to array(serverCard("c1"), json(27111 to "broken")), 4149 to true
        ))
        val result = (parser.parseSyncResponse(ResponseSuccess(body.toString())) as OperationSuccess<*>).data as CardsSyncResponse
        assertEquals(listOf("c1"), result.cards.map { it.id() })
        assertEquals(listOf("old"), result.deletedCardIds)
        assertEquals(2700L, result.syncInterval!!.syncDelay)
        assertTrue(result.isAllCategoryEnabled)

        assertTrue(parser.parseSyncResponse(ResponseFailure(500, "down")) is OperationFailure)
        assertTrue(parser.parseSyncResponse(ResponseSuccess("{not json")) is OperationFailure)
        // An empty delete body still counts as success, while a -100 status code counts as
        // failure.
        assertTrue(parser.parseDeleteResponse(ResponseSuccess("")) is OperationSuccess<*>)
        assertTrue(parser.parseStatusResponse(ResponseFailure(-100, "")) is OperationFailure)
    }
}
