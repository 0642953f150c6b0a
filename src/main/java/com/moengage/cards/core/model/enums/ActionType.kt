package com.moengage.cards.core.model.enums

/**
 * NAVIGATE is the only value, so every action here is a navigation.
 */
enum class ActionType {
    /** Key for navigation action.*/
    NAVIGATE
}
