/* Stand-in for the SDK core's helpers, written from their callers. */
package com.moengage.core.internal.utils

import android.content.Context
import coremodel.AccountMeta
import java.util.UUID
import sdk.SdkInstance

public object CoreUtils {

    @JvmStatic
    public fun getAccountMeta(sdkInstance: SdkInstance): AccountMeta =
        AccountMeta(sdkInstance.instanceMeta.instanceId)

    /** The install's id for the instance's requests, made on first use and kept. */
    @JvmStatic
    public fun getUniqueId(context: Context, sdkInstance: SdkInstance): String {
        val preferences = context.getSharedPreferences("core_" + sdkInstance.instanceMeta.instanceId, Context.MODE_PRIVATE)
        return preferences.getString("uniqueId", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("uniqueId", it).apply() }
    }
}
