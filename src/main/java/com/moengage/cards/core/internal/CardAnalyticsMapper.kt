/*
 * Copies a card's id, its settings attributes and its title onto an analytics Properties object.
 * addCardProperties forwards to addCardAttributes, which adds the id and passes the attributes and
 * the title to addCampaignAttributes. The title is written under the category key, after every
 * campaign attribute.
 */
package com.moengage.cards.core.internal

import com.moengage.core.Properties
import model.Card
import model.ParsedCard

/** Puts a card's id, category and campaign attributes on an event's properties. */
internal object CardAnalyticsMapper {

    private const val CARD_ID = "cardId"
    private const val CATEGORY = "category"

    fun addCardProperties(card: Card, properties: Properties) {
        addCardAttributes(card, properties)
    }

    fun addCardAttributes(card: ParsedCard, properties: Properties) {
        properties.addAttribute(CARD_ID, card.id)
        addCampaignAttributes(card.settings.attributes, card.title, properties)
    }

    fun addCampaignAttributes(campaignMeta: Map<String, Any>, category: String, properties: Properties) {
        campaignMeta.forEach { (name, value) -> properties.addAttribute(name, value) }
        properties.addAttribute(CATEGORY, category)
    }
}
