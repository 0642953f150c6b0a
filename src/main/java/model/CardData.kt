package model

import coremodel.AccountMeta

/** The cards of one category (or every card that can show) for an account. */
public class CardData(public val accountMeta: AccountMeta, public val cards: List<Card>)
