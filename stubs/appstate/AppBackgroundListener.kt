package appstate

public typealias AppBackgroundListener = lifecycle.AppBackgroundListener
