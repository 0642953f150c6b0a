/* Stand-in for the SDK core's error for a request made while the instance's network use is off. */
package com.moengage.core.internal.exception

public class NetworkRequestDisabledException(message: String) : Exception(message)
