package model

/**
 * A card with its template and settings. [cardConfig], [meta] and [expiry] are the parts of the
 * settings that decide whether it may be shown.
 */
public open class ParsedCard(
    public val primaryId: Long,
    public val id: String,
    public val title: String,
    public val template: CardTemplate?,
    public val settings: Settings
) {
    public val cardConfig: Settings get() = settings
    public val meta: CardPayload get() = settings.payloadInfo

    /** In seconds; -1 is none. */
    public val expiry: Long get() = settings.payloadInfo.expiry

    public fun cardId(): String = id
    public fun metaData(): Settings = settings
}
