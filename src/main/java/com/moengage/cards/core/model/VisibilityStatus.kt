/*
 * Two visibility states, shown or hidden, for a card model.
 */
package com.moengage.cards.core.model

enum class VisibilityStatus {
    SHOW, HIDDEN
}
