package com.moengage.cards.core.internal.repository.remote

import com.moengage.cards.core.internal.repository.CardParser
import com.moengage.cards.core.internal.repository.d
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.rest.c_2
import com.moengage.core.internal.rest.e_2
import com.moengage.core.internal.rest.f_2
import com.moengage.core.internal.utils.b
import de.r_2
import de.t_2
import de.u_2
import org.json.JSONObject
import strings.StringLookup

internal class ResponseParser(private val logger: Logger) {
    private val tag = StringLookup.get(4138)

    fun parseSyncResponse(response: c_2): r_2 {
        return try {
            // There is no else branch, so c_2 must be sealed with only e_2 and f_2; adding a
            // subtype breaks compilation here.
            when (response) {
                is e_2 -> {
                    t_2()
                }

                is f_2 -> {
                    // A success body missing any required key makes getJSONObject or getJSONArray
                    // throw. The catch reports it as t_2, the same as a failed request.
                    val responseJson =
                        JSONObject(response.a()).getJSONObject(StringLookup.get(4143))
                    val cardParser = CardParser(logger)
                    // The last flag is optional and defaults to false when absent.
                    u_2(
                        ud.e_2(
                            responseJson.getJSONArray(StringLookup.get(4144)),
                            d(responseJson.getJSONObject(StringLookup.get(4145))),
                            b(responseJson.getJSONArray(StringLookup.get(4147))),
                            cardParser.parseCardDataList(responseJson.getJSONArray(StringLookup.get(4148))),
                            responseJson.optBoolean(StringLookup.get(4149), false)
                        )
                    )
                }
            }
        } catch (ex: Exception) {
            logger.log(1, ex) { tag + StringLookup.get(32189) }

            t_2()
        }
    }

    /**
     * A success body is never read; any f_2 maps to u_2(true).
     */
    fun parseDeleteResponse(response: c_2): r_2 {
        return when (response) {
            is e_2 -> {
                t_2()
            }

            is f_2 -> {
                u_2(true)
            }
        }
    }

    fun parseStatusResponse(response: c_2): r_2 {
        return when (response) {
            is e_2 -> {
                t_2()
            }

            is f_2 -> {
                u_2(true)
            }
        }
    }
}
