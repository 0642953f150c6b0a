package com.moengage.inapp.model.enums

/** Where a nudge is anchored on the screen; nudges support TOP and the bottom positions. */
public enum class InAppPosition {
    TOP,
    BOTTOM,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    ANY
}
