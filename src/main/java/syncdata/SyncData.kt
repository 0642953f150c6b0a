package syncdata

import com.moengage.cards.core.model.enums.SyncType

/** The result of one card sync: what started it and whether it succeeded. */
public class SyncData(public val syncType: SyncType, public val isSuccess: Boolean) {
    override fun toString(): String = "SyncData($syncType, success=$isSuccess)"
}
