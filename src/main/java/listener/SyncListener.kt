package listener

import syncdata.SyncData

/** Gets the result of a card sync on the main thread; null when no sync could start. */
public interface SyncListener {
    public fun onSyncComplete(data: SyncData?)
}
