/*
 * Turns card JSON into parsed cards and storage entities, and turns stored entities back into
 * metadata and parsed cards. Server data goes through parseCardDataList and parseCardData into
 * CardData, which holds limits, schedule and the raw JSON. entityFromPayload then builds a new
 * Card from it, or mergeEntity folds it into a stored one, and computeTotal derives the total-show
 * value in both cases. Stored cards go through metaFromEntities to CardMeta, and templatesFromMeta
 * then re-parses the template from the raw JSON into ParsedCard. Most numeric fields default to -1
 * when absent, and the list methods drop and log items whose conversion fails.
 */
package com.moengage.cards.core.internal.repository

import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.utils.JsonUtils
import com.moengage.core.internal.utils.TimeUtils
import entity.Card
import entity.CardData
import entity.CardMeta
import entity.Limits
import model.CardPayload
import model.ParsedCard
import model.Schedule
import model.Settings
import model.CardTemplate
import model.TimeWindow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import vzzyrza.al

@Suppress("MagicNumber")
internal class CardParser(private val logger: Logger) {

    /**
     * Prefix put in front of each log message this class writes.
     */
    private val tag = al.a(27086)

    /**
     * Fields read with getLong, getString or getJSONObject are required, so a missing one throws
     * JSONException to the caller; only the optString field has a fallback. A template that parses
     * to null also throws.
     */
    fun parseCard(cardJson: JSONObject): ParsedCard {
        val template = parseTemplate(cardJson.getJSONObject(al.a(27118)))
            ?: throw JSONException(al.a(27127))

        return ParsedCard(
            cardJson.getLong(al.a(27120)),
            cardJson.getString(al.a(27121)),
            cardJson.optString(
                al.a(27123),
                al.a(27124)
            ),
            template,
            parseSettings(cardJson.getJSONObject(al.a(27126)), logger = logger)
        )
    }

    /**
     * Any failure, such as raw data lacking the schedule object, is logged and yields null, so
     * metaFromEntities skips that card.
     */
    private fun metaFromEntity(card: Card): CardMeta? {
        return try {
            CardMeta(
                card.primaryId(),
                card.id(),
                card.title(),
                card.isHidden(),
                card.payloadInfo(),
                card.version(),
                parseSchedule(card.rawData().getJSONObject(al.a(27087))),
                parseAttributes(card.rawData()),
                card.isNew(),
                card.totalShown(),
                card.rawData()
            )
        } catch (e: Exception) {
            logger.log(1, e) { tag + al.a(45105) }
            null
        }
    }

    /**
     * A missing attributes object gives an empty map instead of failing the whole card.
     */
    private fun parseAttributes(rawData: JSONObject): Map<String, Any> {
        val key = al.a(27095)
        if (!rawData.has(key)) {
            return emptyMap()
        }
        return JsonUtils.jsonToMap(rawData.getJSONObject(key))
    }

    /**
     * Keeps identity and local state (primary id, isNew, isPinned) from the stored card and takes
     * content, status and schedule from the new data. Nothing is caught here, so a missing field
     * or an unknown status name throws to the caller.
     */
    fun mergeEntity(cardData: CardData, oldValue: Card, payloadKey: String): Card {
        // The stored payload id seeds the sum, so it is counted in the seen count along with every
        // other campaign's weekly value.
        val seenCount = sumExcluding(oldValue.payloadInfo().id(), cardData, payloadKey)

        // The default flag sticks once set, because either side being true keeps it true. Both
        // limits take the smaller of the old and new values. If either side is -1, the result is
        // -1.
        val payloadInfo = CardPayload(
            oldValue.payloadInfo().id(),
            cardData.limits().isDefaultCardSetting() || oldValue.payloadInfo().isDefaultTemplate(),
            if (oldValue.payloadInfo().defaultCardPriority() < cardData.limits()
                .dailyTotalShowLimit()
            ) {
                oldValue.payloadInfo().defaultCardPriority()
            } else {
                cardData.limits().dailyTotalShowLimit()
            },
            if (cardData.limits().weeklyTotalShowLimit() < oldValue.payloadInfo().defaultCardLimit()) {
                cardData.limits().weeklyTotalShowLimit()
            } else {
                oldValue.payloadInfo().defaultCardLimit()
            },
            seenCount
        )

        return Card(
            oldValue.primaryId(),
            cardData.id(),
            VisibilityStatus.valueOf(
                cardData.rawData().getString(al.a(27152)).uppercase(Locale.ROOT)
            ),
            cardData.rawData().optString(al.a(27156), al.a(27157)),
            cardData.rawData().getLong(al.a(27159)),
            cardData.rawData(),
            if (payloadInfo.isDefaultTemplate()) {
                // Cards on a default template are never hidden by the schedule.
                false
            } else {
                cardData.schedule().isHidden()
            },
            payloadInfo,
            computeTotal(cardData.schedule(), cardData.limits(), payloadInfo),
            oldValue.isNew(),
            oldValue.isPinned(),
            cardData.rawData().optInt(al.a(27160), 0)
        )
    }

    /**
     * Cards that fail to convert are left out, so the result can be shorter than the input.
     */
    fun metaFromEntities(cardsData: List<Card>): List<CardMeta> {
        return cardsData.mapNotNull {
            metaFromEntity(it)
        }
    }

    fun templatesFromMeta(cardMetas: List<CardMeta>): List<ParsedCard> {
        return cardMetas.mapNotNull {
            templateFromMeta(it)
        }
    }

    private fun parseTemplate(templateJson: JSONObject): CardTemplate? {
        return TemplateParser(templateJson, logger).parseTemplate()
    }

    private fun templateFromMeta(cardMeta: CardMeta): ParsedCard? {
        return try {
            // A null template makes this card return null directly, the same result as an
            // exception.
            val template = parseTemplate(cardMeta.rawData().getJSONObject(al.a(27089)))
                ?: return null
            ParsedCard(
                cardMeta.primaryId(),
                cardMeta.id(),
                cardMeta.title(),
                template,
                Settings(
                    cardMeta.isHidden(),
                    cardMeta.payloadInfo(),
                    cardMeta.version(),
                    cardMeta.schedule(),
                    cardMeta.attributes(),
                    cardMeta.isNew(),
                    cardMeta.totalShown(),
                    cardMeta.rawData()
                )
            )
        } catch (e: Exception) {
            logger.log(1, e) { tag + al.a(48995) }
            null
        }
    }

    // An absolute value in the schedule wins; otherwise the schedule's offset is added to a base
    // taken from the limits, falling back to the payload info.
    private fun computeTotal(schedule: Schedule, limits: Limits, payloadInfo: CardPayload): Long {
        // For example, a schedule daily value of 3 with a limits daily value of 10 gives 13. If
        // the limits daily value is -1, the payload's defaultCardPriority is used instead. When
        // all three schedule values are -1, the result is -1.
        if (schedule.totalShownForGoal() == -1L &&
            schedule.dailyTotalShowLimit() == -1L &&
            schedule.weeklyTotalShowLimit() == -1L
        ) {
            return -1L
        }

        if (schedule.totalShownForGoal() != -1L) {
            return schedule.totalShownForGoal()
        }

        if (schedule.dailyTotalShowLimit() != -1L) {
            return if (limits.dailyTotalShowLimit() != -1L) {
                limits.dailyTotalShowLimit() + schedule.dailyTotalShowLimit()
            } else {
                payloadInfo.defaultCardPriority() + schedule.dailyTotalShowLimit()
            }
        }

        // The weekly offset is used only when the daily one is unset. Unlike the daily branch,
        // this one gives -1 when both bases are unset.
        if (schedule.weeklyTotalShowLimit() != -1L) {
            return if (limits.weeklyTotalShowLimit() != -1L) {
                limits.weeklyTotalShowLimit() + schedule.weeklyTotalShowLimit()
            } else if (payloadInfo.defaultCardLimit() != -1L) {
                payloadInfo.defaultCardLimit() + schedule.weeklyTotalShowLimit()
            } else {
                -1L
            }
        }
        return -1L
    }

    /**
     * Builds a card that has not been stored yet. It uses primary id -1 and payload id 0, and
     * marks the card as new and unpinned.
     */
    fun entityFromPayload(cardData: CardData, payloadKey: String): Card? {

        return try {

            val payloadInfo = CardPayload(
                0L,
                cardData.limits().isDefaultCardSetting(),
                cardData.limits().dailyTotalShowLimit(),
                cardData.limits().weeklyTotalShowLimit(),
                sumExcluding(0L, cardData, payloadKey)
            )

            return Card(
                -1L,
                cardData.id(),
                VisibilityStatus.valueOf(
                    cardData.rawData().getString(al.a(27133)).uppercase(Locale.ROOT)
                ),
                cardData.rawData().optString(al.a(27136), al.a(27137)),
                cardData.rawData().getLong(al.a(27139)),
                cardData.rawData(),
                cardData.schedule().isHidden(),
                payloadInfo,
                computeTotal(cardData.schedule(), cardData.limits(), payloadInfo),
                true,
                false,
                cardData.rawData().optInt(al.a(27140), 0)
            )
        } catch (e: Exception) {
            logger.log(1, e) { tag + al.a(7031) }
            null
        }
    }

    fun entitiesFromData(cardData: List<CardData>, payloadKey: String): List<Card> {
        return cardData.mapNotNull {
            return@mapNotNull entityFromPayload(it, payloadKey)
        }
    }

    /**
     * Limits are optional, because parseLimits accepts null, but the id and the schedule object
     * are required. Any failure is logged and gives null.
     */
    fun parseCardData(cardJson: JSONObject): CardData? {
        return try {
            CardData(
                cardJson.getString(al.a(27111)),
                parseLimits(cardJson.optJSONObject(al.a(27113))),
                parseSchedule(cardJson.getJSONObject(al.a(27114))),
                cardJson
            )
        } catch (e: Exception) {
            logger.log(1, e) { tag + al.a(31333) }
            null
        }
    }

    fun parseCardDataList(dataList: JSONArray): List<CardData> {
        // getJSONObject runs outside parseCardData's try block, so an element that is not an
        // object throws out of the whole call instead of being skipped.
        return (0 until dataList.length()).mapNotNull {
            val cardJson = dataList.getJSONObject(it)
            return@mapNotNull parseCardData(cardJson)
        }
    }

    /**
     * Each missing number becomes -1 and a missing flag becomes false. Missing texts fall back to
     * parseTexts' default window.
     */
    fun parseSchedule(scheduleJson: JSONObject): Schedule {
        return Schedule(
            scheduleJson.optLong(al.a(27143), -1L),
            scheduleJson.optLong(al.a(27144), -1L),
            scheduleJson.optLong(al.a(27145), -1L),
            scheduleJson.optLong(al.a(27146), -1L),
            scheduleJson.optBoolean(al.a(27147), false),
            parseTexts(scheduleJson.optJSONObject(al.a(27148)))
        )
    }

    /**
     * Uses a separate CardParser built with the given logger to read the schedule. The hidden flag
     * is taken from that schedule, and missing optional objects become empty JSON objects.
     */
    private fun parseSettings(jsonObject: JSONObject, logger: Logger): Settings {
        val parser = CardParser(logger)
        val schedule = parser.parseSchedule(jsonObject.getJSONObject(al.a(27097)))
        return Settings(
            schedule.isHidden(),
            parseCardStatus(jsonObject.getJSONObject(al.a(27099))),
            jsonObject.optLong(al.a(27100), -1L),
            schedule,
            JsonUtils.jsonToMap(
                jsonObject.optJSONObject(al.a(27101)) ?: JSONObject()
            ),
            jsonObject.optBoolean(
                al.a(27103),
                false
            ),
            jsonObject.optLong(
                al.a(27104),
                -1L
            ),
            jsonObject.optJSONObject(al.a(27105)) ?: JSONObject()
        )
    }

    private fun parseLimits(limitsJson: JSONObject?): Limits {
        // With no limits object, the map is empty, the default flag is false and both numbers are
        // -1.
        if (limitsJson == null) {
            return Limits(
                emptyMap(),
                false,
                -1L,
                -1L
            )
        }
        return Limits(
            jsonToLongMap(limitsJson.optJSONObject(al.a(27091))),
            limitsJson.optBoolean(al.a(27092), false),
            limitsJson.optLong(al.a(27093), -1L),
            limitsJson.optLong(
                al.a(27094),
                TimeUtils.currentTime()
            )
        )
    }

    private fun jsonToLongMap(jsonObject: JSONObject?): Map<String, Long> {
        // A null or empty object gives a new, empty, mutable map.
        if (jsonObject == null || jsonObject.length() == 0) {
            return HashMap()
        }

        val map: HashMap<String, Long> = HashMap(jsonObject.length())

        return try {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = jsonObject.getLong(key)
            }
            map
        } catch (exception: Exception) {
            logger.log(1, exception) { tag + al.a(9768) }
            map
        }
    }

    private fun parseTexts(textsJson: JSONObject?): TimeWindow {
        if (textsJson == null) {
            // Without a texts object, both parts of the window get the same default value.
            val defaultText = al.a(27106)
            return TimeWindow(defaultText, defaultText)
        }
        return TimeWindow(
            textsJson.getString(al.a(27107)),
            textsJson.getString(al.a(27109))
        )
    }

    // Adds the values of all entries except the one stored under the given key.
    private fun sumExcluding(seed: Long, cardData: CardData, key: String): Long {
        // For example, with a map of a→2 and b→5, a key of a and a seed of 10, the result is 15.
        var sum = seed
        cardData.limits().weeklyLimitsByCampaignId().forEach { entry ->
            if (entry.key != key) {
                sum += entry.value
            }
        }
        return sum
    }
}
