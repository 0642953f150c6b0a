package com.moengage.plugin.base.cards.internal

import pluginevent.CardCountPluginResponse

/** The app's side (a React Native or other host module) that receives the cards plugin's events. */
internal interface CardsEventEmitter {
    fun emit(event: CardCountPluginResponse)
}
