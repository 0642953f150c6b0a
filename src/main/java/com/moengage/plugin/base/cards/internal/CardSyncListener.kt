/*
 * Bridges the cards module's sync callback to the plugin event dispatcher: each completed sync is
 * logged and emitted for this listener's app id.
 */
package com.moengage.plugin.base.cards.internal

import com.moengage.plugin.base.cards.internal.model.events.CardEventType
import pluginevent.CardsSyncResponse
import pluginmodel.AppId
import stringpool.StringLookup
import listener.SyncListener
import syncdata.SyncData

internal class CardSyncListener(
    private val appId: String,
    private val cardEventType: CardEventType,
) : SyncListener {

    private val tag = StringLookup.get(36056)

    override fun onSyncComplete(data: SyncData?) {
        logger.log {
            "$tag${StringLookup.get(21316)}$data $cardEventType"
        }
        // The response carries the raw sync data plus the event type fixed at construction, so one
        // listener instance always reports the same kind of sync.
        emitCardEvent(AppId(appId), CardsSyncResponse(data, cardEventType, AppId(appId)))
    }
}
