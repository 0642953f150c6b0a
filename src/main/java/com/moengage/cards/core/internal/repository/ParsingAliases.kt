package com.moengage.cards.core.internal.repository

import meta.CardStats
import model.CardPayload
import org.json.JSONObject

// The names ResponseParser and MarshallingHelper call ParsingUtils' functions by.

internal fun a(cardStatusJson: JSONObject?): CardPayload = parseCardStatus(cardStatusJson)

internal fun b(cardStatus: CardPayload): JSONObject = cardStatusToJson(cardStatus)

internal fun d(json: JSONObject): CardStats? = syncIntervalFromJson(json)
