/*
 * One widget of a template card; its content may be null.
 */
package model

import action.CardAction
import com.moengage.cards.core.model.enums.WidgetType
import widget.WidgetContent

public class CardWidget(
    public val id: Int,
    public val type: WidgetType,
    public val position: String,
    public val content: WidgetContent?,
    public val actions: List<CardAction>
)
