/* Stand-in for the SDK core's JSON helpers, written from their callers. */
package com.moengage.core.internal.utils

import org.json.JSONArray
import org.json.JSONObject

public object JsonUtils {

    /** Nested objects and arrays become maps and lists; null gives an empty map. */
    @JvmStatic
    public fun jsonToMap(json: JSONObject?): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        json?.keys()?.forEach { key -> map[key] = convert(json.get(key)) }
        return map
    }

    private fun convert(value: Any): Any = when (value) {
        is JSONObject -> jsonToMap(value)
        is JSONArray -> (0 until value.length()).map { convert(value.get(it)) }
        else -> value
    }
}

/** The strings of a JSON array, in order. */
public fun jsonArrayToList(array: JSONArray): List<String> = (0 until array.length()).map { array.getString(it) }
