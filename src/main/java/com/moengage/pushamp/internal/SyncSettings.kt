package com.moengage.pushamp.internal

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import sdk.RemoteConfig
import sdk.SdkInstance

/** The shortest background push sync interval of the instances, in milliseconds. */
internal fun getSyncInterval(instances: Map<String, SdkInstance>): Long =
    instances.values.minOfOrNull { it.remoteConfig.pushAmpSyncInterval } ?: RemoteConfig().pushAmpSyncInterval

/** Whether an instance syncs in the background and the app declares the sync job. */
internal fun isBackgroundSyncEnabled(context: Context, instances: Map<String, SdkInstance>): Boolean {
    if (instances.values.none { it.remoteConfig.isBackgroundSyncEnabled }) return false
    return try {
        context.packageManager.getServiceInfo(ComponentName(context, PushAmpSyncJob::class.java), 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
