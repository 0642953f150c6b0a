package model

import org.json.JSONObject

/** A card's settings; [maxTimesShown] (the total shown limit, -1 for none) caps its impressions. */
public class Settings(
    public val isHidden: Boolean,
    public val payloadInfo: CardPayload,
    public val version: Long,
    public val schedule: Schedule,
    public val attributes: Map<String, Any>,
    public var isNew: Boolean,
    public val totalShown: Long,
    public val rawData: JSONObject
) {
    public val maxTimesShown: Long get() = totalShown
    public val timeWindow: TimeWindow get() = schedule.timeWindow

    /** The display state, as CardsBL counts and stores it. */
    public val displayMeta: CardPayload get() = payloadInfo
    public val deliveryLimit: Schedule get() = schedule
    public val uiState: JSONObject get() = state(UI_STATE)
    public val customState: JSONObject get() = state(CUSTOM_STATE)

    /** In seconds; -1 is none. */
    public var expiry: Long
        get() = payloadInfo.expiry
        set(value) {
            payloadInfo.expiry = value
        }

    public fun campaignState(): CardPayload = payloadInfo

    public fun setNewCard(isNewCard: Boolean) {
        isNew = isNewCard
    }

    private fun state(key: String): JSONObject =
        rawData.optJSONObject(key) ?: JSONObject().also { rawData.put(key, it) }

    public companion object {
        /** Where the card's UI state and custom state are kept in its stored JSON. */
        public const val UI_STATE: String = "uiState"
        public const val CUSTOM_STATE: String = "customState"
    }
}
