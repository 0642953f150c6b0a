package de

public typealias SdkInstance = sdk.SdkInstance
