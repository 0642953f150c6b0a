package ud

import entity.CardData
import meta.CardStats
import org.json.JSONArray

/** What a sync answers: categories, sync intervals, deleted card ids, cards and a full-sync flag. */
public class CardsSyncResponse(
    public val categories: JSONArray,
    public val syncInterval: CardStats?,
    public val deletedCardIds: List<String>,
    public val cards: List<CardData>,
    public val isFullSync: Boolean
)

public typealias e_2 = CardsSyncResponse
