/*
 * Converts card status and sync-interval settings between JSON and model objects, and supplies
 * fallback values for both when there is no JSON.
 */
package com.moengage.cards.core.internal.repository

import com.moengage.core.internal.logger.Logger
import meta.CardStats
import model.CardPayload
import org.json.JSONObject
import vzzyrza.al

internal fun parseCardStatus(cardStatusJson: JSONObject?): CardPayload {
    // A missing status gives zero counts, not pinned, and -1 for displayTime and expiry, which are
    // the values CardsBL and Evaluator check for.
    if (cardStatusJson == null) {
        return CardPayload(
            impressionCount = 0L,
            pinned = false,
            displayTime = -1L,
            expiry = -1L,
            totalImpressionCountLifeTime = 0L
        )
    }
    // Every key is required here. A missing or mistyped one throws JSONException to the caller.
    return CardPayload(
        impressionCount = cardStatusJson.getLong(al.a(35940)),
        pinned = cardStatusJson.getBoolean(al.a(35941)),
        displayTime = cardStatusJson.getLong(al.a(35942)),
        expiry = cardStatusJson.getLong(al.a(35943)),
        totalImpressionCountLifeTime = cardStatusJson.getLong(
            al.a(35944)
        )
    )
}

internal fun cardStatusToJson(cardStatus: CardPayload): JSONObject {
    // Writes each field under the same key parseCardStatus reads it from, so the output parses
    // back to the same values.
    return JSONObject()
        .put(al.a(35940), cardStatus.impressionCount)
        .put(al.a(35941), cardStatus.pinned)
        .put(al.a(35943), cardStatus.expiry)
        .put(al.a(35942), cardStatus.displayTime)
        .put(
            al.a(35944),
            cardStatus.totalImpressionCountLifeTime
        )
}

internal fun defaultSyncInterval(): CardStats {
    return CardStats(
        syncDelay = 2700,
        deltaSyncDelay = 5 * 60,
        cardExpiry = 5,
        templateExpiryDuration = 0
    )
}

internal fun syncIntervalFromJson(json: JSONObject): CardStats? {
    try {
        // All four values are required. If any is missing or not numeric, the error is logged and
        // null is returned rather than a partial object.
        return CardStats(
            syncDelay = json.getLong(al.a(35952)),
            deltaSyncDelay = json.getLong(al.a(35953)),
            cardExpiry = json.getLong(al.a(35954)),
            templateExpiryDuration = json.getLong(al.a(35955))
        )
    } catch (e: Exception) {
        Logger.print(1, e) { al.a(14935) }
    }
    return null
}

internal fun syncIntervalToJson(syncInterval: CardStats): JSONObject {
    // Inverse of syncIntervalFromJson, using the same four keys.
    return JSONObject()
        .put(al.a(35952), syncInterval.syncDelay)
        .put(al.a(35953), syncInterval.deltaSyncDelay)
        .put(al.a(35954), syncInterval.cardExpiry)
        .put(al.a(35955), syncInterval.templateExpiryDuration)
}
