/*
 * Sends card delete, sync and statistics requests. Each public method appends its own path to the
 * SDK base URI and creates a POST request builder with the request's uniqueId and the shared
 * headers. It then assembles a JSON body with JsonBuilder and executes the request through a newly
 * created RestClient. The resulting NetworkResponse is returned to the caller unchanged. Nothing
 * is stored between calls apart from the constructor arguments.
 */
package com.moengage.cards.core.internal.repository.remote

import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.RestClient
import com.moengage.core.internal.rest.NetworkResponse
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.utils.JsonBuilder
import com.moengage.core.internal.utils.getBaseUriBuilder
import com.moengage.core.internal.utils.getRequestBuilder
import com.moengage.core.internal.utils.listToJsonArray
import com.moengage.core.internal.utils.mapToJsonArray
import sdk.SdkInstance
import org.json.JSONArray
import strings.StringLookup

/**
 * Each call returns a NetworkResponse and never throws: any Throwable while building or sending is
 * logged and turned into a ResponseFailure with code -100.
 */
internal class ApiManager(
    private val sdkInstance: SdkInstance,
    private val headers: Map<String, Any>
) {
    private val tag = StringLookup.get(22923)

    /**
     * The body holds request.time as a string, a cards array, and request.defaultParams as a
     * nested object. Like syncStats, and unlike syncCards, this call passes a trailing true to
     * getRequestBuilder.
     */
    fun deleteCards(request: vd.DeleteCardRequest): NetworkResponse {
        try {
            val baseUri = getBaseUriBuilder(sdkInstance)
                .appendEncodedPath(StringLookup.get(22927))
                .build()
            val requestBuilder =
                getRequestBuilder(baseUri, RequestType.POST, sdkInstance, request.uniqueId, headers, true)
            val payloadBuilder = JsonBuilder().putString(StringLookup.get(22930), request.time)
            val cardBuilder = JsonBuilder()
            // request.cardId is wrapped in a one-element array, and the cards array below holds
            // exactly this single object.
            cardBuilder.putJsonArray(StringLookup.get(22931), JSONArray().put(request.cardId))
                .putJsonArray(StringLookup.get(22933), listToJsonArray(request.categories))
            val cards = JSONArray()
            cards.put(cardBuilder.build())
            payloadBuilder.putJsonArray(StringLookup.get(22934), cards)
                .putJsonObject(StringLookup.get(22935), request.defaultParams.build())
            requestBuilder.addBody(payloadBuilder.build())
            val baseRequest = requestBuilder.build()

            // A new RestClient is built for every request, and its result is returned without
            // inspection. Interpreting success or failure is left to the caller.
            return RestClient(baseRequest, sdkInstance).execute()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { tag + StringLookup.get(7360) }
            return ResponseFailure(
                -100,
                StringLookup.get(22936)
            )
        }

    }

    /**
     * The body carries lastSyncTime as a long, the versions map turned into an array by
     * mapToJsonArray, timeZone, requestId and defaultParams.
     */
    fun syncCards(request: vd.SyncRequest): NetworkResponse {
        try {
            val baseUri = getBaseUriBuilder(sdkInstance)
                .appendEncodedPath(StringLookup.get(22938))
                .build()
            val requestBuilder =
                getRequestBuilder(baseUri, RequestType.POST, sdkInstance, request.uniqueId, headers)
            val payloadBuilder = JsonBuilder()
            payloadBuilder.putLong(StringLookup.get(22941), request.lastSyncTime)
                .putJsonArray(StringLookup.get(22942), mapToJsonArray(request.versions))
                .putString(StringLookup.get(22943), request.timeZone)
                .putJsonArray(StringLookup.get(22944), JSONArray().put(normalizeCase(request.trigger.syncType)))
                .putString(StringLookup.get(22946), request.requestId)
                .putJsonObject(StringLookup.get(22947), request.defaultParams.build())
            // This key is added only when request.trigger.locale is non-null; otherwise it is absent from
            // the payload.
            request.trigger.locale?.let {
                payloadBuilder.putString(StringLookup.get(22948), it)
            }
            requestBuilder.addBody(payloadBuilder.build())
            val baseRequest = requestBuilder.build()

            return RestClient(baseRequest, sdkInstance).execute()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { tag + StringLookup.get(7150) }
            return ResponseFailure(
                -100,
                StringLookup.get(22949)
            )
        }
    }

    /**
     * The body carries time, requestId and defaultParams, and request.stats is handed straight to
     * putJsonArray without conversion.
     */
    fun syncStats(request: vd.StatsRequest): NetworkResponse {
        try {
            val baseUri = getBaseUriBuilder(sdkInstance)
                .appendEncodedPath(StringLookup.get(22951))
                .build()
            val requestBuilder =
                getRequestBuilder(baseUri, RequestType.POST, sdkInstance, request.uniqueId, headers, true)
            val payloadBuilder = JsonBuilder()
            payloadBuilder.putString(StringLookup.get(22954), request.time)
                .putString(StringLookup.get(22955), request.requestId)
                .putJsonObject(StringLookup.get(22956), request.defaultParams.build())
                .putJsonArray(StringLookup.get(22957), request.stats)
            requestBuilder.addBody(payloadBuilder.build())
            val baseRequest = requestBuilder.build()

            return RestClient(baseRequest, sdkInstance).execute()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { tag + StringLookup.get(7983) }
            return ResponseFailure(
                -100,
                StringLookup.get(22958)
            )
        }
    }

    /**
     * Returns one specific value exactly as given and lowercases every other input; for example,
     * an input of "Pull" becomes "pull". The == check is case-sensitive, so only an exact match
     * escapes lowercasing. lowercase() uses the root locale, so the result does not depend on the
     * device language.
     */
    private fun normalizeCase(string: String): String {
        if (string == StringLookup.get(22924)) return string
        return string.lowercase()
    }
}
