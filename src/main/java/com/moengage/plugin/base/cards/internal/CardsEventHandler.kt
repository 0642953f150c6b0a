package com.moengage.plugin.base.cards.internal

/** Holds the emitter the app's side set; events go to it. */
internal object CardsEventHandler {

    @Volatile
    var eventEmitter: CardsEventEmitter? = null
        private set

    fun setEventEmitter(emitter: CardsEventEmitter) {
        eventEmitter = emitter
    }
}
