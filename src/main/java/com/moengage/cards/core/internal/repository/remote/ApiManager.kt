package com.moengage.cards.core.internal.repository.remote

import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.RestClient
import com.moengage.core.internal.rest.c_2
import com.moengage.core.internal.utils.c
import com.moengage.core.internal.utils.d
import com.moengage.core.internal.utils.e
import com.moengage.core.internal.utils.e_2
import sdk.SdkInstance
import org.json.JSONArray
import strings.StringLookup

/**
 * Each call returns a c_2 and never throws: any Throwable while building or sending is logged and
 * turned into an e_2 with code -100.
 */
internal class ApiManager(
    private val sdkInstance: SdkInstance,
    private val headers: Map<String, Any>
) {
    private val tag = StringLookup.get(22923)

    fun deleteCards(request: vd.a_2): c_2 {
        try {
            val baseUri = e(sdkInstance)
                .appendEncodedPath(StringLookup.get(22927))
                .build()
            val requestBuilder =
                c(baseUri, RequestType.POST, sdkInstance, request.f, headers, true)
            val payloadBuilder = e_2().g(StringLookup.get(22930), request.b())
            val cardBuilder = e_2()
            // request.c is wrapped in a one-element array, and the cards array below holds exactly
            // this single object.
            cardBuilder.d(StringLookup.get(22931), JSONArray().put(request.c))
                .d(StringLookup.get(22933), d(request.a()))
            val cards = JSONArray()
            cards.put(cardBuilder.a())
            payloadBuilder.d(StringLookup.get(22934), cards)
                .e(StringLookup.get(22935), request.b.a())
            requestBuilder.a(payloadBuilder.a())
            val baseRequest = requestBuilder.e()

            return RestClient(baseRequest, sdkInstance).c()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { tag + StringLookup.get(7360) }
            return com.moengage.core.internal.rest.e_2(
                -100,
                StringLookup.get(22936)
            )
        }

    }

    fun syncCards(request: vd.c_2): c_2 {
        try {
            val baseUri = e(sdkInstance)
                .appendEncodedPath(StringLookup.get(22938))
                .build()
            val requestBuilder =
                c(baseUri, RequestType.POST, sdkInstance, request.f, headers)
            val payloadBuilder = e_2()
            payloadBuilder.f(StringLookup.get(22941), request.b())
                .d(StringLookup.get(22942), c(request.a()))
                .g(StringLookup.get(22943), request.c())
                .d(StringLookup.get(22944), JSONArray().put(normalizeCase(request.d.b())))
                .g(StringLookup.get(22946), request.c)
                .e(StringLookup.get(22947), request.b.a())
            // This key is added only when request.d.a() is non-null; otherwise it is absent from
            // the payload.
            request.d.a()?.let {
                payloadBuilder.g(StringLookup.get(22948), it)
            }
            requestBuilder.a(payloadBuilder.a())
            val baseRequest = requestBuilder.e()

            return RestClient(baseRequest, sdkInstance).c()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { tag + StringLookup.get(7150) }
            return com.moengage.core.internal.rest.e_2(
                -100,
                StringLookup.get(22949)
            )
        }
    }

    fun syncStats(request: vd.b_2): c_2 {
        try {
            val baseUri = e(sdkInstance)
                .appendEncodedPath(StringLookup.get(22951))
                .build()
            val requestBuilder =
                c(baseUri, RequestType.POST, sdkInstance, request.f, headers, true)
            val payloadBuilder = e_2()
            payloadBuilder.g(StringLookup.get(22954), request.b())
                .g(StringLookup.get(22955), request.c)
                .e(StringLookup.get(22956), request.b.a())
                .d(StringLookup.get(22957), request.a())
            requestBuilder.a(payloadBuilder.a())
            val baseRequest = requestBuilder.e()

            return RestClient(baseRequest, sdkInstance).c()
        } catch (t: Throwable) {
            sdkInstance.logger.log(1, t) { tag + StringLookup.get(7983) }
            return com.moengage.core.internal.rest.e_2(
                -100,
                StringLookup.get(22958)
            )
        }
    }

    /**
     * One lookup value passes through unchanged. Anything else is lowercased with
     * locale-independent rules, so "AbC" becomes "abc".
     */
    private fun normalizeCase(string: String): String {
        if (string == StringLookup.get(22924)) return string
        return string.lowercase()
    }
}
