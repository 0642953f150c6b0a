/*
 * Starts card sync reporting when the plugin initialises for an app id.
 */
package com.moengage.plugin.base.cards.internal

import androidx.annotation.Keep
import com.moengage.cards.core.MoECardHelper
import com.moengage.plugin.base.cards.internal.model.events.CardEventType
import com.moengage.plugin.base.internal.CardsPluginHandler
import stringpool.StringLookup

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
internal class CardsPluginHandlerImpl : CardsPluginHandler {

    private val tag = StringLookup.get(14524)

    override fun onPluginInitialized(appId: String) {
        logger.log { "$tag${StringLookup.get(41579)}" }
        // Syncs seen by this listener are reported as APP_OPEN_SYNC.
        MoECardHelper.registerCardsListener(appId, CardSyncListener(appId, CardEventType.APP_OPEN_SYNC))
    }
}
