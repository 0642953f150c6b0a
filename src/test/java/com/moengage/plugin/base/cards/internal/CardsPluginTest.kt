/*
 * Runs a cards sync end to end against a local CardsServer that serves one shown card in "offers".
 * It expects the plugin's emitter to receive exactly one successful APP_OPEN_SYNC
 * CardsSyncResponse for the app id. The emitter is set and onPluginInitialized is called before
 * fetchCards, so the listener is in place when the sync finishes.
 */
package com.moengage.plugin.base.cards.internal

import cardserver.CardsServer
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.internal.repository.awaitMain
import com.moengage.cards.core.internal.repository.shownCard
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.plugin.base.cards.internal.model.events.CardEventType
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pluginevent.CardCountPluginResponse
import pluginevent.CardsSyncResponse
import sdk.InstanceMeta
import sdk.SdkInstance

@RunWith(RobolectricTestRunner::class)
class CardsPluginTest {

    @Test
    fun initialisationRegistersTheListenerAndASyncResultReachesTheAppsEmitter() {
        val context = RuntimeEnvironment.getApplication()
        // A fresh id per run keeps this instance apart from any other instance added to
        // SdkInstanceManager.
        val appId = "plugin-" + UUID.randomUUID()
        val server = CardsServer(appId, listOf(shownCard("a", "offers")), listOf("offers"))
        SdkInstanceManager.addInstance(SdkInstance(InstanceMeta(appId), server.start()))
        val emitted = mutableListOf<CardCountPluginResponse>()
        setCardsEventEmitter(object : CardsEventEmitter {
            override fun emit(event: CardCountPluginResponse) {
                emitted.add(event)
            }
        })
        CardsPluginHandlerImpl().onPluginInitialized(appId)
        var fetched = false
        MoECardHelper.fetchCards(context, appId) { fetched = true }
        // Waits for both the fetch callback and an emitted event, which may arrive in either
        // order.
        awaitMain { fetched && emitted.isNotEmpty() }
        val event = emitted.single() as CardsSyncResponse
        assertEquals(appId, event.appId.value)
        assertEquals(CardEventType.APP_OPEN_SYNC, event.cardEventType)
        assertTrue(event.data!!.isSuccess)
        server.stop()
    }
}
