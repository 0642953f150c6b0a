/*
 * Turns a template JSON object, supplied at construction, into a CardTemplate: its type, an
 * optional expiry map and a list of cards, each with an optional label, widgets with optional
 * content, and actions. parseTemplate is the only public method, and it catches most errors, so
 * one malformed card or widget makes the whole result null. Actions are the exception: parseAction
 * catches its own errors, so parseActions can drop a bad action and keep the rest.
 */
package com.moengage.cards.core.internal.repository

import action.CardAction
import action.NavigateAction
import com.moengage.cards.core.model.enums.ActionType
import com.moengage.cards.core.model.enums.NavigationType
import com.moengage.cards.core.model.enums.TemplateType
import com.moengage.cards.core.model.enums.WidgetType
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.utils.JsonUtils
import java.util.Locale
import model.CardTemplate
import model.CardWidget
import model.TemplateCard
import org.json.JSONArray
import org.json.JSONObject
import vzzyrza.al
import widget.CardLabel
import widget.CounterContent
import widget.ImageContent
import widget.TextContent
import widget.WidgetContent

internal class TemplateParser(
    private val templateJson: JSONObject,
    private val logger: Logger,
) {

    private val tag = al.a(12159)

    fun parseTemplate(): CardTemplate? {
        return try {
            // Enum names are upper-cased with Locale.ROOT, so the case of the input does not
            // matter and the device locale cannot change the mapping. An unknown name throws
            // IllegalArgumentException, which is caught below.
            val templateType = templateJson.getString(al.a(12191))
                .uppercase(Locale.ROOT).let { TemplateType.valueOf(it) }

            val cards = templateJson.getJSONArray(al.a(12194)).let { parseCards(it) }
            // expiry is optional, unlike type and cards. toMap copies the converted map into the
            // template.
            val expiry = JsonUtils.jsonToMap(templateJson.optJSONObject(al.a(12196)))
            CardTemplate(
                type = templateType,
                cards = cards,
                expiry = expiry.toMap()
            )
        } catch (e: Exception) {
            // Reached for a missing required key, a non-object array entry or an unknown template
            // or widget type anywhere below.
            logger.log(1, e) { tag + al.a(13435) }
            null
        }
    }

    private fun parseCards(cardArray: JSONArray): List<TemplateCard> {
        val cards = mutableListOf<TemplateCard>()
        // Cards keep the array's order, and each entry must be a JSON object.
        for (i in 0 until cardArray.length()) {
            val json = cardArray.getJSONObject(i)
            cards.add(parseCard(json))
        }
        return cards
    }

    private fun parseCard(json: JSONObject): TemplateCard {
        // id, label and widgets are required. Label options and actions may be absent.
        val id = json.getLong(al.a(12168))
        val label = json.getString(al.a(12169))
        val cardOptions = parseCardLabel(json.optJSONObject(al.a(12171)))

        val widgets = json.getJSONArray(al.a(12172)).let { parseWidgets(it) }
        val action =
            parseActions(json.optJSONArray(al.a(12174)))

        return TemplateCard(id, label, cardOptions, widgets, action)
    }

    private fun parseCardLabel(json: JSONObject?): CardLabel? {
        // An absent label object gives no CardLabel. A present one without the visibility key
        // falls back to the given default.
        return json?.let {
            val visibility = json.optString(al.a(12176), al.a(12177))
            CardLabel(
                visibility = visibility
            )
        }
    }

    private fun parseWidgets(widgetArray: JSONArray): List<CardWidget> {
        val widgets = mutableListOf<CardWidget>()
        for (i in 0 until widgetArray.length()) {
            widgets.add(parseWidget(widgetArray.getJSONObject(i)))
        }
        return widgets
    }

    private fun parseWidget(json: JSONObject): CardWidget {
        // Widget type, id and position are required. Content and actions may be absent.
        val type = json.getString(al.a(12179)).uppercase(Locale.ROOT).let {
            WidgetType.valueOf(it)
        }
        val id = json.getInt(al.a(12182))
        val position = json.getString(al.a(12183))
        val content = parseWidgetContent(json.optJSONObject(al.a(12184)), type)
        val action =
            parseActions(json.optJSONArray(al.a(12185)))
        return CardWidget(id, type, position, content, action)
    }

    private fun parseWidgetContent(json: JSONObject?, type: WidgetType): WidgetContent? {
        // Missing content is allowed and gives null for every widget type.
        if (json == null) {
            return null
        }
        // This when covers every WidgetType, so a new constant will not compile until it gets a
        // branch. width falls back to -1 when absent.
        return when (type) {
            WidgetType.IMAGE -> {
                val url = json.optString(al.a(12189), al.a(12188))
                val width = json.optInt(al.a(12186), -1)
                ImageContent(url, width)
            }
            WidgetType.TEXT -> {
                val text = json.optString(al.a(12189), al.a(12188))
                TextContent(text)
            }
            // BUTTON widgets produce CounterContent that carries the text and width.
            WidgetType.BUTTON -> {
                val text = json.optString(al.a(12189), al.a(12188))
                val width = json.optInt(al.a(12186), -1)
                CounterContent(text, width)
            }
        }
    }

    private fun parseActions(actionArray: JSONArray?): List<CardAction> {
        // Absent actions give an empty list, not null. Three entries where the second has an
        // unknown type yield two actions.
        if (actionArray == null) return emptyList()
        val actions = mutableListOf<CardAction>()
        for (i in 0 until actionArray.length()) {
            val action = parseAction(actionArray.getJSONObject(i)) ?: continue
            actions.add(action)
        }
        return actions
    }

    private fun parseAction(json: JSONObject): CardAction? {
        return try {
            // Any exception here is logged and turned into null, so one bad action never discards
            // its widget or card.
            val actionType = json.getString(al.a(12162)).uppercase(Locale.ROOT)
                .let { ActionType.valueOf(it) }
            when (actionType) {
                // NAVIGATE is the only ActionType. Its url and navigation type are required, and
                // the extra data is optional and copied into a map.
                ActionType.NAVIGATE -> {
                    val url = json.getString(al.a(12163))
                    val navigationType = json.getString(al.a(12164))
                        .uppercase(Locale.ROOT)
                        .let { NavigationType.valueOf(it) }

                    val dataJson = JsonUtils.jsonToMap(
                        json.optJSONObject(al.a(12165))
                    )
                    val data = dataJson.toMap()

                    NavigateAction(
                        actionType = actionType,
                        url = url,
                        navigationType = navigationType,
                        data = data
                    )
                }
            }
        } catch (e: Exception) {
            logger.log(1, e) { tag + al.a(2718) }
            null
        }
    }

}
