package vd

import com.moengage.core.internal.utils.JsonBuilder

/** What every cards request carries: the default parameters and the install's unique id. */
public open class BaseRequest(public val defaultParams: JsonBuilder, public val uniqueId: String)

/** Deletes card [cardId] of the given categories, at [time]. */
public class DeleteCardRequest(
    request: BaseRequest,
    public val cardId: String,
    public val categories: List<String>,
    public val time: String
) : BaseRequest(request.defaultParams, request.uniqueId)

/** Sends the display stats of cards at [time]. */
public class StatsRequest(
    request: BaseRequest,
    public val requestId: String,
    public val stats: org.json.JSONArray,
    public val time: String
) : BaseRequest(request.defaultParams, request.uniqueId)

/** Which sync this is and the device's locale. */
public class SyncTrigger(public val syncType: String, public val locale: String?)

/** Asks for the cards changed since the last sync (seconds), given the stored cards' versions. */
public class SyncRequest(
    request: BaseRequest,
    public val lastSyncTime: Long,
    public val versions: Map<String, Long>,
    public val timeZone: String,
    public val trigger: SyncTrigger,
    public val requestId: String
) : BaseRequest(request.defaultParams, request.uniqueId)
