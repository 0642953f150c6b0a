package listeners

import model.CardData

public typealias SyncListener = listener.SyncListener

/** Gets every card that can show, on the main thread; null for an unknown app id. */
public fun interface CardsCallback {
    public fun onResult(data: CardData?)
}
