package model

/** A card as the app gets it (a parsed card with its template) under the name the helpers use. */
public typealias Card = ParsedCard
