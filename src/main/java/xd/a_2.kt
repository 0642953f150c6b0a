package xd

public typealias a_2 = model.CardPayload
