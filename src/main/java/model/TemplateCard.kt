package model

import action.CardAction
import widget.CardLabel

/** One card of a template: its widgets and actions, in the order they came. */
public class TemplateCard(
    public val id: Long,
    public val label: String,
    public val cardLabel: CardLabel?,
    public val widgets: List<CardWidget>,
    public val actions: List<CardAction>
)
