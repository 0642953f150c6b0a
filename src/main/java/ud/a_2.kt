package ud

public typealias a_2 = entity.Card
