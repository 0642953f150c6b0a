/*
 * Holds one stored card as private constructor values, read back through plain getter functions,
 * with no setters.
 */
package entity

import com.moengage.cards.core.model.VisibilityStatus
import model.CardPayload
import org.json.JSONObject

/** A stored card row, its values in the order of the table's columns. */
public class Card(
    private val primaryId: Long,
    private val id: String,
    private val status: VisibilityStatus,
    private val title: String,
    private val version: Long,
    private val rawData: JSONObject,
    private val isHidden: Boolean,
    private val payloadInfo: CardPayload,
    private val totalShown: Long,
    private val isNew: Boolean,
    private val isPinned: Boolean,
    private val priority: Int
) {
    public fun primaryId(): Long = primaryId
    public fun id(): String = id
    public fun title(): String = title
    public fun version(): Long = version
    /**
     * The JSONObject itself is returned, so edits to it change this card's data.
     */
    public fun rawData(): JSONObject = rawData
    public fun isHidden(): Boolean = isHidden
    /**
     * Returns the same CardPayload instance, and its fields are var, so a caller can change this
     * card's display state through it.
     */
    public fun payloadInfo(): CardPayload = payloadInfo
    public fun totalShown(): Long = totalShown
    public fun isNew(): Boolean = isNew
    public fun isPinned(): Boolean = isPinned
    public fun status(): VisibilityStatus = status
    public fun priority(): Int = priority
}
