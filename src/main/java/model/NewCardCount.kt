package model

import coremodel.AccountMeta

/** How many showable cards were never shown. */
public class NewCardCount(public val meta: AccountMeta, public val newCardCount: Long)
