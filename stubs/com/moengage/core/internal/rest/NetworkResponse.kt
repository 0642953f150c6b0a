/* Stand-in for the SDK core's REST results: a failure or a success. */
package com.moengage.core.internal.rest

public sealed class NetworkResponse

/** A failed request: the HTTP code (-100 when none was sent) and the error body. */
public class ResponseFailure(public val code: Int, public val body: String) : NetworkResponse()

/** A successful request and its body. */
public class ResponseSuccess(public val body: String) : NetworkResponse()
