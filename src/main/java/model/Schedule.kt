package model

/** When and how often a card shows; -1 is unset. */
public class Schedule(
    private val totalShownForGoal: Long,
    private val dailyTotalShowLimit: Long,
    private val weeklyTotalShowLimit: Long,
    private val expiryTime: Long,
    private val isHidden: Boolean,
    public val timeWindow: TimeWindow
) {
    public fun totalShownForGoal(): Long = totalShownForGoal
    public fun dailyTotalShowLimit(): Long = dailyTotalShowLimit
    public fun weeklyTotalShowLimit(): Long = weeklyTotalShowLimit
    public fun isHidden(): Boolean = isHidden

    /** Seconds a card may show for after it first shows; -1 is no limit. */
    public val deliveryTimeInterval: Long get() = expiryTime
}
