package meta

/** The sync intervals and expiries the server sets, in seconds. */
public class CardStats(
    public val syncDelay: Long,
    public val deltaSyncDelay: Long,
    public val cardExpiry: Long,
    public val templateExpiryDuration: Long
)
