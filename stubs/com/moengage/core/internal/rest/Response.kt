/* Stand-in for the SDK core's REST results: c_2 is a response, e_2 a failure, f_2 a success. */
package com.moengage.core.internal.rest

public sealed class c_2

/** A failed request: the HTTP code (-100 when none was sent) and the error body. */
public class e_2(public val code: Int, public val body: String) : c_2()

/** A successful request and its body, read through [a]. */
public class f_2(private val body: String) : c_2() {
    public fun a(): String = body
}
