package com.moengage.cards.core.internal.repository.remote

import com.moengage.cards.core.internal.repository.CardParser
import com.moengage.cards.core.internal.repository.syncIntervalFromJson
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.rest.NetworkResponse
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import com.moengage.core.internal.utils.jsonArrayToList
import de.OperationFailure
import de.OperationResult
import de.OperationSuccess
import org.json.JSONObject
import strings.StringLookup

internal class ResponseParser(private val logger: Logger) {
    private val tag = StringLookup.get(4138)

    fun parseSyncResponse(response: NetworkResponse): OperationResult {
        return try {
            // There is no else branch, so NetworkResponse must be sealed with only ResponseFailure
            // and ResponseSuccess; adding a subtype breaks compilation here.
            when (response) {
                is ResponseFailure -> {
                    OperationFailure()
                }

                is ResponseSuccess -> {
                    // A success body missing any required key makes getJSONObject or getJSONArray
                    // throw. The catch reports it as OperationFailure, the same as a failed request.
                    val responseJson =
                        JSONObject(response.body).getJSONObject(StringLookup.get(4143))
                    val cardParser = CardParser(logger)
                    // The last flag is optional and defaults to false when absent.
                    OperationSuccess(
                        ud.CardsSyncResponse(
                            responseJson.getJSONArray(StringLookup.get(4144)),
                            syncIntervalFromJson(responseJson.getJSONObject(StringLookup.get(4145))),
                            jsonArrayToList(responseJson.getJSONArray(StringLookup.get(4147))),
                            cardParser.parseCardDataList(responseJson.getJSONArray(StringLookup.get(4148))),
                            responseJson.optBoolean(StringLookup.get(4149), false)
                        )
                    )
                }
            }
        } catch (ex: Exception) {
            logger.log(1, ex) { tag + StringLookup.get(32189) }

            OperationFailure()
        }
    }

    /**
     * A success body is never read; any ResponseSuccess maps to OperationSuccess(true).
     */
    fun parseDeleteResponse(response: NetworkResponse): OperationResult {
        return when (response) {
            is ResponseFailure -> {
                OperationFailure()
            }

            is ResponseSuccess -> {
                OperationSuccess(true)
            }
        }
    }

    fun parseStatusResponse(response: NetworkResponse): OperationResult {
        return when (response) {
            is ResponseFailure -> {
                OperationFailure()
            }

            is ResponseSuccess -> {
                OperationSuccess(true)
            }
        }
    }
}
