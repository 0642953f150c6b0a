/*
 * Holds show limits as read-only values: weekly caps per campaign plus daily and weekly totals.
 */
package entity

/** Show limits; -1 is unset. */
public class Limits(
    private val weeklyLimitsByCampaignId: Map<String, Long>,
    private val isDefaultCardSetting: Boolean,
    private val dailyTotalShowLimit: Long,
    private val weeklyTotalShowLimit: Long
) {
    /**
     * Maps a campaign id to that campaign's weekly cap.
     */
    public fun weeklyLimitsByCampaignId(): Map<String, Long> = weeklyLimitsByCampaignId
    public fun isDefaultCardSetting(): Boolean = isDefaultCardSetting
    public fun dailyTotalShowLimit(): Long = dailyTotalShowLimit
    public fun weeklyTotalShowLimit(): Long = weeklyTotalShowLimit
}
