/*
 * Stand-in for the SDK core's REST client, written from its callers: one JSON request over
 * HttpURLConnection. A 2xx answer gives ResponseSuccess with the body, any other gives
 * ResponseFailure with the code; a failure to connect throws to the caller.
 */
package com.moengage.core.internal.rest

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import sdk.SdkInstance

public enum class RequestType { GET, POST }

public class Request(
    public val uri: Uri,
    public val requestType: RequestType,
    public val headers: Map<String, String>,
    public val body: JSONObject?
)

public class RestClient(private val request: Request, private val sdkInstance: SdkInstance) {

    public fun execute(): NetworkResponse {
        val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.requestType.name
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.use { String(it.readBytes()) } ?: ""
            sdkInstance.logger.log { "${request.requestType} ${request.uri} -> $code" }
            return if (code in 200..299) ResponseSuccess(text) else ResponseFailure(code, text)
        } finally {
            connection.disconnect()
        }
    }
}
