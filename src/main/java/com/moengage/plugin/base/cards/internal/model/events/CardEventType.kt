/*
 * Kinds of card sync a sync response can be tagged with.
 */
package com.moengage.plugin.base.cards.internal.model.events

internal enum class CardEventType {
    INBOX_OPEN_SYNC,
    PULL_TO_REFRESH_SYNC,
    APP_OPEN_SYNC
}
