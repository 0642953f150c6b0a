package model

/** A stored card's settings, as CardsBL tracks and updates them. */
public typealias CardEntity = entity.CardMeta
