package vd

import com.moengage.core.internal.utils.e_2

/** What every cards request carries: the default parameters [b] and the install's unique id [f]. */
public open class BaseRequest(public val b: e_2, public val f: String)

/** Deletes card [c] of the given categories, at the time [b] gives. */
public class a_2(
    request: BaseRequest,
    public val c: String,
    private val categories: List<String>,
    private val time: String
) : BaseRequest(request.b, request.f) {
    public fun a(): List<String> = categories
    public fun b(): String = time
}

/** Sends the display stats of cards; [c] is the request's id. */
public class b_2(
    request: BaseRequest,
    public val c: String,
    private val stats: org.json.JSONArray,
    private val time: String
) : BaseRequest(request.b, request.f) {
    public fun a(): org.json.JSONArray = stats
    public fun b(): String = time
}

/** Which sync this is ([b]) and the device's locale ([a]). */
public class SyncTrigger(private val syncType: String, private val locale: String?) {
    public fun a(): String? = locale
    public fun b(): String = syncType
}

/**
 * Asks for the cards changed since the last sync (seconds), given the stored cards' versions;
 * [c] is the request's id.
 */
public class c_2(
    request: BaseRequest,
    private val lastSyncTime: Long,
    private val versions: Map<String, Long>,
    private val timeZone: String,
    public val d: SyncTrigger,
    public val c: String
) : BaseRequest(request.b, request.f) {
    public fun a(): Map<String, Long> = versions
    public fun b(): Long = lastSyncTime
    public fun c(): String = timeZone
}
