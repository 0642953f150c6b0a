/*
 * Helpers for emitting card events through the per-app dispatcher and installing the event emitter
 * on the cards handler, with setup failures logged rather than thrown.
 */
package com.moengage.plugin.base.cards.internal

import pluginevent.CardCountPluginResponse
import pluginmodel.AppId
import stringpool.FieldLoader
import stringpool.StringLookup

// Assigned by FieldLoader while this file's class initialises.
private lateinit var TAG: String

private val fieldsLoaded = FieldLoader.load(object {}.javaClass.enclosingClass, 515)

/**
 * Any CardCountPluginResponse subtype, such as a sync response, is routed to the dispatcher
 * instance for that app id.
 */
internal fun emitCardEvent(appId: AppId, response: CardCountPluginResponse) {
    CardsEventDispatcher.getInstance(appId.value).emit(response)
}

internal fun setCardsEventEmitter(emitter: CardsEventEmitter) {
    try {
        CardsEventHandler.setEventEmitter(emitter)
    } catch (t: Throwable) {
        // Swallowing the throwable keeps an emitter setup failure from reaching the caller.
        logger.log(1, t) { "$TAG${StringLookup.get(43511)}" }
    }
}
