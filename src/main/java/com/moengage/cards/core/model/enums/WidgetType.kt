package com.moengage.cards.core.model.enums

/**
 * Enum class to hold all widget types.
 */
enum class WidgetType {
    /** Key for image widget.*/
    IMAGE,

    /** Key for text widget.*/
    TEXT,

    /** Key for action widget.*/
    BUTTON
}
