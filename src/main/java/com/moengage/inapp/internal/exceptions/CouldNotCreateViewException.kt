package com.moengage.inapp.internal.exceptions

/** A nudge's view cannot be built, for example for a position it does not support. */
public class CouldNotCreateViewException(message: String) : Exception(message)
