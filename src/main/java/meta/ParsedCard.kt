package meta

public typealias ParsedCard = model.ParsedCard
