package model

/**
 * A card's display state. CardParser reads the same five values as the payload id, the
 * default-template flag, the default priority and limit, and the seen count.
 */
public class CardPayload(
    public var impressionCount: Long,
    public var pinned: Boolean,
    public var displayTime: Long,
    public var expiry: Long,
    public var totalImpressionCountLifeTime: Long
) {
    public fun id(): Long = impressionCount
    public fun isDefaultTemplate(): Boolean = pinned
    public fun defaultCardPriority(): Long = displayTime
    public fun defaultCardLimit(): Long = expiry

    private var clicked = false

    /** Whether the card was clicked; kept in memory. */
    public fun isClicked(): Boolean = clicked

    public fun setClicked(isClicked: Boolean) {
        clicked = isClicked
    }
}
