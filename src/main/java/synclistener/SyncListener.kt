package synclistener

public typealias SyncListener = listener.SyncListener
