package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.utils.currentMillis
import sdk.SdkInstance

/** One SDK instance's push sync: a background sync, and the time of the last one that showed its campaigns. */
internal class PushAmpHandler(private val sdkInstance: SdkInstance) {

    fun onBackgroundSync(context: Context) {
        CampaignHandler(sdkInstance).fetchAndShowCampaignsIfRequired(context, true, false)
    }

    fun updateSyncStatus(isSynced: Boolean) {
        if (isSynced) PushAmpInstanceProvider.repositoryOf(sdkInstance)?.lastSyncTime = currentMillis()
    }
}
