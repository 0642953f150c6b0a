package model

import com.moengage.cards.core.model.enums.TemplateType

/** A card's layout: its type, its cards and the expiry values it carries. */
public class CardTemplate(
    public val type: TemplateType,
    public val cards: List<TemplateCard>,
    public val expiry: Map<String, Any>
)
