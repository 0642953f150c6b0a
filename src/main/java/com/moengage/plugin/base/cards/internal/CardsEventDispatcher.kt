package com.moengage.plugin.base.cards.internal

import java.util.concurrent.ConcurrentHashMap
import pluginevent.CardCountPluginResponse

/** One app id's events, handed to the emitter that was set; without one they are dropped and logged. */
internal class CardsEventDispatcher private constructor(private val appId: String) {

    fun emit(event: CardCountPluginResponse) {
        val emitter = CardsEventHandler.eventEmitter
        if (emitter == null) {
            logger.log(2) { "no cards event emitter for $appId" }
            return
        }
        emitter.emit(event)
    }

    companion object {
        private val dispatchers = ConcurrentHashMap<String, CardsEventDispatcher>()

        fun getInstance(appId: String): CardsEventDispatcher =
            dispatchers.computeIfAbsent(appId) { CardsEventDispatcher(it) }
    }
}
