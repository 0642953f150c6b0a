package com.moengage.inapp.internal.model.enums

/** How large a resizeable nudge is shown. */
public enum class DisplaySize {
    MINIMISED,
    FULLSCREEN
}
