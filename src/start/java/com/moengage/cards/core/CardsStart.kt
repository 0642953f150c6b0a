/*
 * Runs the card helper's public calls in order against a local CardsServer under Robolectric,
 * printing each result. The SDK instance is registered and the card module initialised before any
 * helper call. Refresh and fetch report through callbacks, so each is followed by awaitMain. Later
 * steps work on the cards the refresh stored: the offers list supplies the card that is clicked
 * and the card that is deleted, and the test confirms the deletion by polling the server's ids.
 */
package com.moengage.cards.core

import cardserver.CardsServer
import com.moengage.cards.core.internal.CardModuleManager
import com.moengage.cards.core.internal.repository.awaitMain
import com.moengage.cards.core.internal.repository.shownCard
import com.moengage.core.internal.SdkInstanceManager
import listener.SyncListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.InstanceMeta
import sdk.SdkInstance
import syncdata.SyncData

/**
 * Example of the cards SDK: a cards server stand-in on this machine with three cards, an SDK
 * instance pointed at it, and MoECardHelper's public calls, printing each result.
 */
@RunWith(RobolectricTestRunner::class)
class CardsStart {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val appId = "demo-cards"
        val server = CardsServer(
            appId,
            listOf(shownCard("welcome", "offers"), shownCard("sale", "offers"), shownCard("news", "updates")),
            listOf("offers", "updates")
        )
        // The instance is built from the started server's return value, so the server must be
        // started before the instance exists and before initialiseModule.
        SdkInstanceManager.addInstance(SdkInstance(InstanceMeta(appId), server.start()))
        CardModuleManager.initialiseModule()

        var synced: SyncData? = null
        val listener = object : SyncListener {
            override fun onSyncComplete(data: SyncData?) {
                synced = data
            }
        }
        MoECardHelper.refreshCards(context, appId, listener)
        // awaitMain idles the main looper and polls every 10 ms until the listener has set synced,
        // failing after five seconds.
        awaitMain { synced != null }
        println("Refresh: $synced")
        var fetched = 0
        MoECardHelper.fetchCards(context, appId) { fetched = it!!.cards.size }
        awaitMain { fetched > 0 }
        println("Fetch: $fetched cards")
        println("Categories: ${MoECardHelper.getCardCategories(context, appId)}")
        // At least two offers cards are needed here, since index 0 is clicked and index 1 is
        // deleted; the server is seeded with exactly two.
        val offers = MoECardHelper.getCardsForCategory(context, "offers", appId)!!.cards
        println("Offers: ${offers.map { it.id }}")
        // The third argument is recorded as an attribute of the tracked click event; -1 is passed
        // here.
        MoECardHelper.cardClicked(context, offers[0], -1, appId)
        println("Clicked ${offers[0].id}: unclicked ${MoECardHelper.getUnClickedCardCount(context, appId)!!.unClickedCardCount}")
        MoECardHelper.deleteCard(context, offers[1], appId)
        awaitMain { offers[1].id !in server.cardIds() }
        println("Deleted ${offers[1].id}: server holds ${server.cardIds()}")
        println("New cards: ${MoECardHelper.getNewCardCount(context, appId)!!.newCardCount}")
        val summary = MoECardHelper.getCardSummary(context, appId)!!
        println("Summary: ${summary.categories}, unclicked ${summary.unClickedCountByCategory}, ${summary.cards.size} cards")
        // Reset so the wait below ends on the section-load callback and not on the earlier refresh
        // result.
        synced = null
        MoECardHelper.onCardSectionLoaded(context, appId, listener)
        awaitMain { synced != null }
        println("Section loaded: $synced")
        server.stop()
    }
}
