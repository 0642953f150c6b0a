/*
 * Stand-in for the SDK core's storage encryption, written from its callers: encryptValue seals a
 * value that is written to storage and decryptValue opens it, with AES-GCM keyed by the SDK
 * instance's id.
 */
package com.moengage.core.internal.storage

import android.content.Context
import crypto.AesCipher
import sdk.SdkInstance

/** Opens a value that [encryptValue] sealed for the same instance; throws for any other. */
public fun Context.decryptValue(sdkInstance: SdkInstance, text: String): String =
    AesCipher.decrypt(text, sdkInstance.instanceMeta.instanceId)

public fun Context.encryptValue(sdkInstance: SdkInstance, text: String): String =
    AesCipher.encrypt(text, sdkInstance.instanceMeta.instanceId)
