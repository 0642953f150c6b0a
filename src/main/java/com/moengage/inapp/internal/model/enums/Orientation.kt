/*
 * Names two orientations as enum constants, portrait and landscape.
 */
package com.moengage.inapp.internal.model.enums

public enum class Orientation {
    PORTRAIT,
    LANDSCAPE
}
