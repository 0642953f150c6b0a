package pluginevent

import com.moengage.plugin.base.cards.internal.model.events.CardEventType
import pluginmodel.AppId
import syncdata.SyncData

/** A card sync's result (null when none ran) and the trigger it is reported as. */
internal class CardsSyncResponse(
    val data: SyncData?,
    val cardEventType: CardEventType,
    appId: AppId
) : CardCountPluginResponse(appId)
