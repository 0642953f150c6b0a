package listeners

import model.CardData

/** Gets every card that can show, on the main thread; null for an unknown app id. */
public fun interface CardsCallback {
    public fun onResult(data: CardData?)
}
