package com.moengage.cards.core.internal.repository

import org.json.JSONArray
import org.json.JSONObject
import vzzyrza.al

/** JSON keyed by the same hidden-string ids the parsers read. */
internal fun json(vararg pairs: Pair<Int, Any?>): JSONObject =
    JSONObject().apply { pairs.forEach { put(al.a(it.first), it.second) } }

internal fun array(vararg values: Any): JSONArray = JSONArray().apply { values.forEach { put(it) } }

/** A server card: status, title, version and priority under both sets of keys CardParser reads. */
internal fun serverCard(
    id: String,
    limits: JSONObject? = null,
    schedule: JSONObject = json(),
    status: String = "show",
    category: String = "title-$id"
): JSONObject = json(
    27111 to id, 27113 to limits, 27114 to schedule, 27087 to schedule,
    27133 to status, 27136 to category, 27139 to 7L, 27140 to 2,
    27152 to status, 27156 to category, 27159 to 8L, 27160 to 3
)

/** A server card with a one-text-widget template and no time window, as the cards server holds it. */
internal fun shownCard(id: String, category: String, inApp: Boolean = false): JSONObject =
    serverCard(id, schedule = json(27148 to json(27107 to "", 27109 to "")), category = category)
        .put("inApp", inApp).put(
        al.a(27089), json(
            12191 to "basic",
            12194 to array(json(12168 to 1L, 12169 to "label", 12171 to json(), 12172 to array(json(
                12179 to "text", 12182 to 1, 12183 to "top", 12184 to json(12189 to "Hello", 12186 to 16), 12185 to array()
            ))))
        )
    )

/** Runs the main looper until [done] holds, for at most five seconds. */
internal fun awaitMain(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
