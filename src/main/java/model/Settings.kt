package model

import org.json.JSONObject

/** A card's settings; [maxTimesShown] (the total shown limit, -1 for none) caps its impressions. */
public class Settings(
    public val isHidden: Boolean,
    public val payloadInfo: CardPayload,
    public val version: Long,
    public val schedule: Schedule,
    public val attributes: Map<String, Any>,
    public val isNew: Boolean,
    public val totalShown: Long,
    public val rawData: JSONObject
) {
    public val maxTimesShown: Long get() = totalShown
    public val timeWindow: TimeWindow get() = schedule.texts
}
