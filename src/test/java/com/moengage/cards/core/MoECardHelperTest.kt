/*
 * Tests the card helper under Robolectric against a local CardsServer seeded with two offers cards
 * and one in-app news card. Each test instance gets a random app id, so stored cards and tracked
 * events from other tests do not mix in, and the server is stopped after each test. Most tests
 * call refresh first, which registers the SDK instance and blocks until exactly one sync result
 * arrives. Later steps read cards, counts and tracked events from that stored state. Tracked
 * events are matched by a name looked up through al.a from a numeric id.
 */
package com.moengage.cards.core

import cardserver.CardsServer
import com.moengage.cards.core.internal.CardModuleManager
import com.moengage.cards.core.internal.CardRepositoryProvider
import com.moengage.cards.core.internal.repository.CardsBL
import com.moengage.cards.core.internal.repository.awaitMain
import com.moengage.cards.core.internal.repository.shownCard
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.lifecycle.LifecycleManager
import java.util.UUID
import listener.SyncListener
import model.CardData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.InstanceMeta
import sdk.SdkInstance
import syncdata.SyncData
import vzzyrza.al

@RunWith(RobolectricTestRunner::class)
class MoECardHelperTest {

    private val context = RuntimeEnvironment.getApplication()
    private val appId = "app-" + UUID.randomUUID()
    private val server = CardsServer(
        appId,
        listOf(shownCard("a", "offers"), shownCard("b", "offers"), shownCard("c", "news", inApp = true)),
        listOf("offers", "news")
    )
    /**
     * The server starts at construction, so every test begins with it running;
     * aFailedRequestIsReportedAsAFailure stops it first to force a failed sync.
     */
    private val instance = SdkInstance(InstanceMeta(appId), server.start())

    @After
    fun stopServer() = server.stop()

    /**
     * Collects every callback value, nulls included, so tests can assert how many times the
     * listener ran and with what.
     */
    private class Results : SyncListener {
        val received = mutableListOf<SyncData?>()
        override fun onSyncComplete(data: SyncData?) {
            received.add(data)
        }
    }

    /**
     * The instance is registered before the refresh. single() fails if the listener ran more than
     * once, so a duplicate callback breaks the test.
     */
    private fun refresh(): SyncData? {
        SdkInstanceManager.addInstance(instance)
        val results = Results()
        MoECardHelper.refreshCards(context, appId, results)
        awaitMain { results.received.isNotEmpty() }
        return results.received.single()
    }

    private fun offers() = MoECardHelper.getCardsForCategory(context, "offers", appId)!!.cards

    /**
     * Keeps only the tracked events whose name equals al.a(name); each entry pairs the name with
     * the event's properties.
     */
    private fun events(name: Int) = MoEAnalyticsHelper.trackedEvents(appId).filter { it.first == al.a(name) }

    @Test
    fun syncStoresTheServersCardsAndCallsTheListener() {
        assertTrue(refresh()!!.isSuccess)
        assertEquals(listOf("offers", "news"), MoECardHelper.getCardCategories(context, appId))
        assertEquals(setOf("a", "b"), offers().map { it.id }.toSet())
        // A card added on the server appears only after the next refresh, and the earlier cards
        // stay stored beside it.
        server.putCard(shownCard("d", "offers"))
        assertTrue(refresh()!!.isSuccess)
        assertEquals(setOf("a", "b", "d"), offers().map { it.id }.toSet())
    }

    @Test
    fun fetchGivesEveryCardAndReportsTheAppOpenSyncToTheRegisteredListener() {
        SdkInstanceManager.addInstance(instance)
        val results = Results()
        // The listener is registered before fetchCards, so the sync the fetch starts is reported
        // to it, with SyncType.APP_OPEN.
        MoECardHelper.registerCardsListener(appId, results)
        var fetched: CardData? = null
        MoECardHelper.fetchCards(context, appId) { fetched = it }
        awaitMain { fetched != null }
        // All three cards are returned, the in-app news card included, whereas offers() returns
        // only the two offers cards.
        assertEquals(3, fetched!!.cards.size)
        assertEquals(SyncType.APP_OPEN, results.received.single()!!.syncType)
    }

    @Test
    fun clickTracksTheEventAndStoresTheCardAsClicked() {
        refresh()
        val card = offers().first()
        MoECardHelper.cardClicked(context, card, 2, appId)
        val clicked = events(17674).single().second.attributes
        assertEquals(card.id, clicked["cardId"])
        assertEquals(2, clicked[al.a(17673)])
        // The card list is queried again, because the card object clicked above was read before
        // the click.
        assertFalse(offers().first { it.id == card.id }.settings.isNew)
        // Clicking one of the three cards leaves two unclicked.
        assertEquals(2L, MoECardHelper.getUnClickedCardCount(context, appId)!!.unClickedCardCount)
    }

    @Test
    fun deleteRemovesCardsHereAndOnTheServer() {
        refresh()
        val (first, second) = offers()
        MoECardHelper.deleteCard(context, first, appId)
        awaitMain { first.id !in server.cardIds() }
        // deleteCard has already reached the server, but deleteCards only removes the card here:
        // afterwards both cards are gone locally, one deletion event is tracked for each, and
        // second is still on the server.
        MoECardHelper.deleteCards(context, listOf(second), appId)
        awaitMain { offers().isEmpty() }
        assertEquals(2, events(17644).size)
        assertTrue(second.id in server.cardIds())
        // Deletions the server has not heard of are sent when the app goes to the background.
        CardModuleManager.initialiseModule()
        LifecycleManager.onAppBackground(context)
        awaitMain { second.id !in server.cardIds() }
    }

    @Test
    fun countsAndSummary() {
        refresh()
        MoECardHelper.cardClicked(context, offers().first(), -1, appId)
        // After one offers card is clicked, the new and unclicked counts both drop from 3 to 2; by
        // category, offers keeps one unclicked card and news keeps its one.
        assertEquals(2L, MoECardHelper.getNewCardCount(context, appId)!!.newCardCount)
        assertEquals(2L, MoECardHelper.getUnClickedCardCount(context, appId)!!.unClickedCardCount)
        val summary = MoECardHelper.getCardSummary(context, appId)!!
        assertEquals(listOf("offers", "news"), summary.categories)
        assertEquals(mapOf("offers" to 1L, "news" to 1L), summary.unClickedCountByCategory)
        assertEquals(3, summary.cards.size)
        assertTrue(MoECardHelper.isAllCategoryEnabled(context, appId))
    }

    @Test
    fun anUnknownAppIdGivesEachEmptyResult() {
        // An id that was never registered: the synchronous getters return an empty list, null or
        // false, and the callback-based calls still call back, with null.
        val unknown = "unknown-" + UUID.randomUUID()
        assertEquals(emptyList<String>(), MoECardHelper.getCardCategories(context, unknown))
        assertNull(MoECardHelper.getCardsForCategory(context, "offers", unknown))
        assertNull(MoECardHelper.getCardSummary(context, unknown))
        assertNull(MoECardHelper.getNewCardCount(context, unknown))
        assertNull(MoECardHelper.getUnClickedCardCount(context, unknown))
        assertFalse(MoECardHelper.isAllCategoryEnabled(context, unknown))
        val results = Results()
        // onCardSectionLoaded calls back at once, before any waiting, with a single null.
        MoECardHelper.onCardSectionLoaded(context, unknown, results)
        assertEquals(listOf<SyncData?>(null), results.received)
        MoECardHelper.refreshCards(context, unknown, results)
        var fetched = false
        MoECardHelper.fetchCards(context, unknown) { fetched = it == null }
        // Waits both for the refresh callback, which adds the second entry, and for fetchCards'
        // null result.
        awaitMain { fetched && results.received.size == 2 }
        assertNull(results.received[1])
    }

    @Test
    fun cardsBlCountsAShowOncePerSessionTracksDeliveryOnceAndClearsOnLogout() {
        refresh()
        // The in-app card was delivered by the sync, and only once.
        assertEquals(1, events(22388).size)
        // Calling trackCardDelivered again directly must not track a second delivery event.
        CardsBL(instance).trackCardDelivered(context)
        assertEquals(1, events(22388).size)

        val repository = CardRepositoryProvider.getRepository(context, instance)
        // The repository is queried again on each call, so each read sees the counts stored by the
        // previous onCardShown.
        fun shown() = repository.getShowableCards().first { it.id == "a" }
        CardsBL(instance).onCardShown(context, shown())
        // Two shows while the section stays loaded count once, so the lifetime impressions stay at
        // 1.
        CardsBL(instance).onCardShown(context, shown())
        assertEquals(1L, shown().payloadInfo().totalImpressionCountLifeTime)
        // Unloading the section lets the next show count again, giving 2 impressions and 2 shown
        // events.
        MoECardHelper.onCardSectionUnloaded(context, appId)
        CardsBL(instance).onCardShown(context, shown())
        assertEquals(2L, shown().payloadInfo().totalImpressionCountLifeTime)
        assertEquals(2, events(22381).size)

        CardModuleManager.initialiseModule()
        LifecycleManager.onAppBackground(context)
        // Going to the background sends the stats; the server records one entry whose shown count
        // equals the 2 impressions above.
        awaitMain { server.receivedStats.isNotEmpty() }
        assertEquals(2L, server.receivedStats.single().getLong("shown"))

        // Logout clears both the stored cards and the cached impression ids.
        CardsBL(instance).onLogout(context)
        assertTrue(CardRepositoryProvider.getLocalRepository(context, instance).getCards().isEmpty())
        assertTrue(CardRepositoryProvider.getCardCache(instance).impressionCardIds.isEmpty())
    }

    @Test
    fun aFailedRequestIsReportedAsAFailure() {
        // With the server stopped, the refresh still calls back once, with a non-success result,
        // and no categories are stored.
        server.stop()
        assertFalse(refresh()!!.isSuccess)
        assertEquals(emptyList<String>(), MoECardHelper.getCardCategories(context, appId))
    }
}
