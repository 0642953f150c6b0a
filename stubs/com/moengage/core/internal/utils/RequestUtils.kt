/* Stand-in for the SDK core's request helpers, written from their callers: base URI, request and JSON builders. */
package com.moengage.core.internal.utils

import android.net.Uri
import com.moengage.core.internal.rest.Request
import com.moengage.core.internal.rest.RequestType
import org.json.JSONArray
import org.json.JSONObject
import sdk.SdkInstance

/** A builder on the instance's base URL. */
public fun getBaseUriBuilder(sdkInstance: SdkInstance): Uri.Builder = Uri.parse(sdkInstance.baseUrl).buildUpon()

/**
 * A request to [uri] for the instance's app, sent with the install's [uniqueId] and [headers];
 * [closeConnection] asks the server not to keep the connection open.
 */
public fun getRequestBuilder(
    uri: Uri,
    requestType: RequestType,
    sdkInstance: SdkInstance,
    uniqueId: String,
    headers: Map<String, Any>,
    closeConnection: Boolean = false
): RequestBuilder {
    val allHeaders = LinkedHashMap<String, String>()
    headers.forEach { (name, value) -> allHeaders[name] = value.toString() }
    allHeaders["App-Id"] = sdkInstance.instanceMeta.instanceId
    allHeaders["Unique-Id"] = uniqueId
    if (closeConnection) allHeaders["Connection"] = "close"
    return RequestBuilder(uri, requestType, allHeaders)
}

/** Card ids with their versions, as an array of id and version pairs. */
public fun mapToJsonArray(versions: Map<String, Long>): JSONArray =
    JSONArray().apply { versions.forEach { (id, version) -> put(JSONArray().put(id).put(version)) } }

public fun listToJsonArray(values: List<String>): JSONArray = JSONArray(values)

public class RequestBuilder(
    private val uri: Uri,
    private val requestType: RequestType,
    private val headers: Map<String, String>
) {
    private var body: JSONObject? = null

    /** Sets the JSON body. */
    public fun addBody(body: JSONObject): RequestBuilder {
        this.body = body
        return this
    }

    /** Builds the request. */
    public fun build(): Request = Request(uri, requestType, headers, body)
}

/** A JSON object builder. */
public class JsonBuilder {
    private val json = JSONObject()

    public fun putJsonArray(key: String, value: JSONArray): JsonBuilder = apply { json.put(key, value) }
    public fun putJsonObject(key: String, value: JSONObject): JsonBuilder = apply { json.put(key, value) }
    public fun putLong(key: String, value: Long): JsonBuilder = apply { json.put(key, value) }
    public fun putString(key: String, value: String?): JsonBuilder = apply { json.put(key, value) }
    public fun build(): JSONObject = json
}
