package models

// The card results under the names MoECardHelper uses, matched to CardHelperInternal's by call.

public typealias Card = model.Card
public typealias CategoryCards = model.CardData
public typealias CardsResult = model.CardSummary
public typealias CardStats = model.NewCardCount
public typealias CardSummary = model.UnClickedCardCount
