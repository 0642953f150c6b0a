/*
 * Stand-in for the cards server: a small local HTTP server (com.sun.net.httpserver) on the loopback
 * address and a free port, serving one app id. It holds cards (their JSON as the SDK reads it) and
 * answers the sync, delete and stats paths from them and from what each request sends. It also
 * queues push campaigns: the campaigns path hands out those queued and empties the queue. The SDK
 * reaches it through the base URL that start() gives.
 */
package cardserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject
import strings.StringLookup

public class CardsServer(
    private val appId: String,
    cards: List<JSONObject>,
    private val categories: List<String>,
    private val syncDelaySeconds: Long = 3600L,
    private val deltaSyncDelaySeconds: Long = 0L,
    campaigns: List<JSONObject> = emptyList()
) {
    private val campaigns = CopyOnWriteArrayList(campaigns)

    private val cards = ConcurrentHashMap<String, JSONObject>()

    /** The display stats each stats request sent, in order. */
    public val receivedStats: MutableList<JSONObject> = CopyOnWriteArrayList()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        cards.forEach { putCard(it) }
        server.createContext("/" + key(22938)) { answer(it, ::sync) }
        server.createContext("/" + key(22927)) { answer(it, ::delete) }
        server.createContext("/" + key(22951)) { answer(it, ::stats) }
        server.createContext("/campaigns") { answer(it) { takeCampaigns() } }
    }

    /** Starts serving and gives the base URL. */
    public fun start(): String {
        server.start()
        return "http://" + server.address.address.hostAddress + ":" + server.address.port
    }

    public fun stop() {
        server.stop(0)
    }

    /** Adds a card or replaces the one with its id. */
    public fun putCard(card: JSONObject) {
        cards[card.getString(key(27111))] = card
    }

    public fun cardIds(): Set<String> = cards.keys.toSet()

    private fun answer(exchange: HttpExchange, handler: (JSONObject) -> JSONObject) {
        exchange.use {
            val body = JSONObject(String(it.requestBody.readBytes()).ifEmpty { "{}" })
            val (code, answer) = if (it.requestMethod != "POST" || it.requestHeaders.getFirst("App-Id") != appId) {
                404 to JSONObject().put("error", "unknown app or method")
            } else {
                200 to handler(body)
            }
            val bytes = answer.toString().toByteArray()
            it.sendResponseHeaders(code, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    /** Sends the cards whose version differs from the device's, and the ids it no longer holds. */
    private fun sync(request: JSONObject): JSONObject {
        val deviceVersions = HashMap<String, Long>()
        val versions = request.optJSONArray(key(22942)) ?: JSONArray()
        for (i in 0 until versions.length()) {
            deviceVersions[versions.getJSONArray(i).getString(0)] = versions.getJSONArray(i).getLong(1)
        }
        val changed = JSONArray()
        cards.values.filter { deviceVersions[it.getString(key(27111))] != it.optLong(key(27159)) }
            .forEach { changed.put(it) }
        val syncInterval = JSONObject()
            .put(key(35952), syncDelaySeconds)
            .put(key(35953), deltaSyncDelaySeconds)
            .put(key(35954), 0L)
            .put(key(35955), 0L)
        return JSONObject().put(
            key(4143), JSONObject()
                .put(key(4144), JSONArray(categories))
                .put(key(4145), syncInterval)
                .put(key(4147), JSONArray(deviceVersions.keys.filter { !cards.containsKey(it) }))
                .put(key(4148), changed)
                .put(key(4149), categories.size > 1)
        )
    }

    private fun delete(request: JSONObject): JSONObject {
        var deleted = 0
        val entries = request.optJSONArray(key(22934)) ?: JSONArray()
        for (i in 0 until entries.length()) {
            val ids = entries.getJSONObject(i).optJSONArray(key(22931)) ?: continue
            for (j in 0 until ids.length()) {
                if (cards.remove(ids.getString(j)) != null) deleted++
            }
        }
        return JSONObject().put("deleted", deleted)
    }

    private fun stats(request: JSONObject): JSONObject {
        val stats = request.optJSONArray(key(22957)) ?: JSONArray()
        for (i in 0 until stats.length()) receivedStats.add(stats.getJSONObject(i))
        return JSONObject().put("received", stats.length())
    }

    private fun takeCampaigns(): JSONObject {
        val taken = campaigns.toList()
        campaigns.removeAll(taken.toSet())
        return JSONObject().put("campaigns", JSONArray(taken))
    }

    private fun key(id: Int): String = StringLookup.get(id)
}
