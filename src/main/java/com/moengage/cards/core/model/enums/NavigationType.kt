package com.moengage.cards.core.model.enums

/**
 * Enum class to hold types of navigation.
 */
enum class NavigationType {
    /**
     * Reordering these values changes their ordinals, which follow declaration order.
     */
    DEEPLINK,
    RICHLANDING,
    SCREENNAME
}
