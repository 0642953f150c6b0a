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
    status: String = "show"
): JSONObject = json(
    27111 to id, 27113 to limits, 27114 to schedule, 27087 to schedule,
    27133 to status, 27136 to "title-$id", 27139 to 7L, 27140 to 2,
    27152 to status, 27156 to "title-$id", 27159 to 8L, 27160 to 3
)
