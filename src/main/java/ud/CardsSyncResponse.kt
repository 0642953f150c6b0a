package ud

import entity.CardData
import meta.CardStats
import org.json.JSONArray

/** What a sync answers: categories, sync intervals, deleted card ids, cards and whether the all-cards category shows. */
public class CardsSyncResponse(
    public val categories: JSONArray,
    public val syncInterval: CardStats?,
    public val deletedCardIds: List<String>,
    public val cards: List<CardData>,
    public val isAllCategoryEnabled: Boolean
)
