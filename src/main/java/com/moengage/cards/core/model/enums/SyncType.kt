package com.moengage.cards.core.model.enums

/**
 * Enum class to hold sync event types of sync.
 */
enum class SyncType {
    /** Key to identify that sync event is triggered by app open.*/
    APP_OPEN,

    /** Key to identify that sync event is triggered by inbox open.*/
    INBOX_OPEN,

    /** Key to identify that sync event is triggered by pull to refresh.*/
    PULL_TO_REFRESH
}
