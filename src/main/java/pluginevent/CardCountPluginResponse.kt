package pluginevent

import pluginmodel.AppId

/** An event the cards plugin sends to the app's side, for one app id. */
internal open class CardCountPluginResponse(val appId: AppId)
