package model

import coremodel.AccountMeta

/** How many showable cards were never clicked. */
public class UnClickedCardCount(public val meta: AccountMeta, public val unClickedCardCount: Long)
