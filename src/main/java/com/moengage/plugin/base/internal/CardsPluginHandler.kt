package com.moengage.plugin.base.internal

/** What the plugin base calls on the cards plugin once the plugin for an app id is initialised. */
internal interface CardsPluginHandler {
    fun onPluginInitialized(appId: String)
}
