package entity

import model.CardPayload
import model.ParsedCard
import model.Schedule
import model.Settings
import org.json.JSONObject

/** A stored card's settings before its template is parsed: a [ParsedCard] without a template. */
public class CardMeta(
    primaryId: Long,
    id: String,
    title: String,
    isHidden: Boolean,
    payloadInfo: CardPayload,
    version: Long,
    schedule: Schedule,
    attributes: Map<String, Any>,
    isNew: Boolean,
    totalShown: Long,
    rawData: JSONObject
) : ParsedCard(
    primaryId, id, title, null,
    Settings(isHidden, payloadInfo, version, schedule, attributes, isNew, totalShown, rawData)
) {
    public fun primaryId(): Long = primaryId
    public fun id(): String = id
    public fun title(): String = title
    public fun isHidden(): Boolean = settings.isHidden
    public fun payloadInfo(): CardPayload = settings.payloadInfo
    public fun version(): Long = settings.version
    public fun schedule(): Schedule = settings.schedule
    public fun attributes(): Map<String, Any> = settings.attributes
    public fun isNew(): Boolean = settings.isNew
    public fun totalShown(): Long = settings.totalShown
    public fun rawData(): JSONObject = settings.rawData

    /** An in-app card whose delivery is not tracked yet; the server sets it, delivery clears it. */
    public val isInAppCard: Boolean get() = settings.rawData.optBoolean(IN_APP)
    public val campaignMeta: Map<String, Any> get() = settings.attributes

    /** The card's category. */
    public val summary: String get() = title
    public val payload: Settings get() = settings

    public companion object {
        public const val IN_APP: String = "inApp"
    }
}
