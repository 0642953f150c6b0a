package coremodel

public typealias SdkInstance = sdk.SdkInstance
