package model

import coremodel.AccountMeta

/**
 * The account's categories, the count of unclicked cards per category, and every card that can
 * show now.
 */
public class CardSummary(
    public val accountMeta: AccountMeta,
    public val categories: List<String>,
    public val unClickedCountByCategory: Map<String, Long>,
    public val cards: List<Card>
)
