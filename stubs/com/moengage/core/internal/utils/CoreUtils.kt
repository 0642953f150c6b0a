/* Stand-in for the SDK core's helpers, written from their callers. */
package com.moengage.core.internal.utils

import coremodel.AccountMeta
import sdk.SdkInstance

public object CoreUtils {

    @JvmStatic
    public fun getAccountMeta(sdkInstance: SdkInstance): AccountMeta =
        AccountMeta(sdkInstance.instanceMeta.instanceId)
}
