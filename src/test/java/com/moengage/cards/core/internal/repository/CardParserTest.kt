/*
 * Tests CardParser on JSON built with the json and serverCard helpers, whose numeric keys become
 * field names through al.a. One test parses a full card with its template, widgets and actions.
 * Others check the defaults used when fields are absent, the stored entities built from server
 * data, and the total shown count computed for them. The last tests merge new server data into a
 * stored entity and turn stored rows back into metadata and templates.
 */
package com.moengage.cards.core.internal.repository

import com.moengage.cards.core.model.VisibilityStatus
import com.moengage.cards.core.model.enums.NavigationType
import com.moengage.cards.core.model.enums.TemplateType
import com.moengage.cards.core.model.enums.WidgetType
import com.moengage.core.internal.logger.Logger
import model.CardPayload
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import widget.CounterContent
import vzzyrza.al
import widget.ImageContent
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CardParserTest {

    private val parser = CardParser(Logger("test"))

    /**
     * Each widget carries two actions: a navigation of deeplink type and a second one that has
     * only a type, which the parser is expected to drop.
     */
    private fun widget(type: String) = json(
        12179 to type, 12182 to 1, 12183 to "top",
        12184 to json(12189 to "https://img", 12186 to 40),
        12185 to array(json(12162 to "navigate", 12163 to "app://x", 12164 to "deeplink"), json(12162 to "call"))
    )

    /**
     * Holds one template card with the given widget followed by a button. The settings mark the
     * card hidden, and the status values give 4 as the lifetime impression count.
     */
    private fun cardJson(widgetType: String) = json(
        27118 to json(
            12191 to "basic",
            12194 to array(json(12168 to 5L, 12169 to "label", 12171 to json(), 12172 to array(widget(widgetType), widget("button"))))
        ),
        27120 to 11L, 27121 to "c1",
        27126 to json(27097 to json(27147 to true), 27099 to json(35940 to 1L, 35941 to false, 35942 to 2L, 35943 to 3L, 35944 to 4L))
    )

    @Test
    fun parsesTemplateCardsWidgetsAndActionsDroppingABadAction() {
        val card = parser.parseCard(cardJson("image"))
        assertEquals("c1", card.id)
        // No title is given in the JSON, so the expected title is the fallback string al.a(27124).
        assertEquals(al.a(27124), card.title)
        assertTrue(card.settings.isHidden)
        assertEquals(4L, card.meta.totalImpressionCountLifeTime)
        val template = card.template!!
        assertEquals(TemplateType.BASIC, template.type)
        val widgets = template.cards.single().widgets
        assertEquals(listOf(WidgetType.IMAGE, WidgetType.BUTTON), widgets.map { it.type })
        assertEquals(40, (widgets[0].content as ImageContent).width)
        // The button's content parses as CounterContent, whose text is the same string the image
        // widget stores as its url.
        assertEquals("https://img", (widgets[1].content as CounterContent).text)
        assertEquals(al.a(12177), template.cards.single().cardLabel!!.visibility)
        // The unknown action type is dropped; the navigation stays.
        assertEquals(NavigationType.DEEPLINK, (widgets[0].actions.single() as action.NavigateAction).navigationType)
    }

    @Test
    fun anUnknownWidgetFailsTheWholeCard() {
        // A single unsupported widget type makes the whole card throw JSONException; the widget is
        // not simply dropped.
        assertThrows(JSONException::class.java) { parser.parseCard(cardJson("video")) }
    }

    @Test
    fun cardDataDefaultsAndEntityFromPayload() {
        // A card that has only an id yields null instead of a card with defaults.
        assertNull(parser.parseCardData(json(27111 to "no-schedule")))
        val data = parser.parseCardData(serverCard("c1"))!!
        // Absent limits give -1 for the daily show limit and for the total-shown goal, and
        // isDefaultCardSetting is false.
        assertEquals(-1L, data.limits().dailyTotalShowLimit())
        assertFalse(data.limits().isDefaultCardSetting())
        assertEquals(-1L, data.schedule().totalShownForGoal())
        assertEquals(al.a(27106), data.schedule().timeWindow.startTime)

        val entity = parser.entityFromPayload(
            parser.parseCardData(serverCard("c2", json(27091 to JSONObject(mapOf("1" to 2L, "2" to 3L, "3" to 4L)), 27093 to 5L, 27094 to 9L), json(27144 to 2L)))!!,
            "2"
        )!!
        assertEquals(-1L, entity.primaryId())
        assertEquals(VisibilityStatus.SHOW, entity.status())
        assertEquals(6L, entity.payloadInfo().totalImpressionCountLifeTime)
        assertEquals(7L, entity.totalShown())
        assertTrue(entity.isNew())
        // A status other than show yields no entity, and entitiesFromData drops such cards, so
        // only c1 remains.
        assertNull(parser.entityFromPayload(parser.parseCardData(serverCard("c3", status = "gone"))!!, "k"))
        assertEquals(listOf("c1"), parser.entitiesFromData(listOf(data, parser.parseCardData(serverCard("x", status = "gone"))!!), "k").map { it.id() })
    }

    @Test
    fun computeTotalBranches() {
        // Builds a card from the given limits and schedule and returns the total shown count
        // stored on its entity.
        fun total(limits: JSONObject?, schedule: JSONObject) =
            parser.entityFromPayload(parser.parseCardData(serverCard("c", limits, schedule))!!, "k")!!.totalShown()
        val limits = json(27093 to 5L, 27094 to 9L)
        // Expected totals case by case: with none of the schedule fields, -1. An explicit 27143
        // value is used as is (4). 27144 is added to the 27093 limit (5 + 2 = 7), or to -1 when
        // that limit is absent (1). 27145 is added to the 27094 limit (9 + 3 = 12), unless that
        // limit is -1, which keeps -1.
        assertEquals(-1L, total(limits, json()))
        assertEquals(4L, total(limits, json(27143 to 4L, 27144 to 2L)))
        assertEquals(7L, total(limits, json(27144 to 2L)))
        assertEquals(1L, total(json(27094 to 9L), json(27144 to 2L)))
        assertEquals(12L, total(limits, json(27145 to 3L)))
        assertEquals(-1L, total(json(27093 to 5L, 27094 to -1L), json(27145 to 3L)))
    }

    @Test
    fun mergeKeepsSmallerValuesAndNeverHidesDefaultTemplates() {
        val hidden = json(27147 to true, 27144 to 1L)
        val old = entity.Card(42L, "c", VisibilityStatus.SHOW, "t", 1L, json(), false,
            CardPayload(3L, true, 3L, 20L, 0L), 0L, false, true, 0)
        val incoming = parser.parseCardData(serverCard("c", json(27093 to 5L, 27094 to 9L), hidden, "hidden"))!!
        val locale = Locale.getDefault()
        // Upper-cased under Turkish rules, "hidden" would hold a dotted capital I.
        Locale.setDefault(Locale("tr", "TR"))
        // The default locale is restored in finally even if the merge throws, so later tests do
        // not run under Turkish rules.
        val merged = try { parser.mergeEntity(incoming, old, "k") } finally { Locale.setDefault(locale) }

        // The stored primary id 42 survives the merge, while the status and version 8 come from
        // the incoming card; the total shown is 5 + 1 by the 27093 and 27144 rule.
        assertEquals(42L, merged.primaryId())
        assertEquals(VisibilityStatus.HIDDEN, merged.status())
        assertEquals(8L, merged.version())
        assertEquals(3L, merged.payloadInfo().defaultCardPriority())
        assertEquals(9L, merged.payloadInfo().defaultCardLimit())
        assertFalse(merged.isHidden())
        assertTrue(merged.isPinned())
        assertEquals(6L, merged.totalShown())

        // This stored card differs only in the flags near the end, and for it the incoming hidden
        // setting does apply.
        val plain = entity.Card(1L, "c", VisibilityStatus.SHOW, "t", 1L, json(), false,
            CardPayload(3L, false, 9L, 2L, 0L), 0L, true, false, 0)
        assertTrue(parser.mergeEntity(incoming, plain, "k").isHidden())
    }

    @Test
    fun metaAndTemplatesFromStoredEntitiesSkipBadRows() {
        // c1 gets the text-widget template from cardJson under the template key. c2 has none, so
        // its metadata is kept but no template is built from it.
        val good = parser.entityFromPayload(parser.parseCardData(serverCard("c1").put(al.a(27089), cardJson("text").getJSONObject(al.a(27118))))!!, "k")!!
        val noTemplate = parser.entityFromPayload(parser.parseCardData(serverCard("c2"))!!, "k")!!
        val metas = parser.metaFromEntities(listOf(good, noTemplate))
        assertEquals(listOf("c1", "c2"), metas.map { it.id() })
        assertEquals(listOf("c1"), parser.templatesFromMeta(metas).map { it.id })
    }
}
