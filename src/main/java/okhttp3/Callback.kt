/*
 * Declares a two-method contract for receiving the outcome of a call, either a failure carried as
 * an IOException or a Response.
 */
package okhttp3

import java.io.IOException

interface Callback {
    fun onFailure(call: Call, e: IOException)

    @Throws(IOException::class)
    fun onResponse(call: Call, response: Response)
}
