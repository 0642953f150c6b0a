/*
 * Fetches push campaigns for one SDK instance and shows them as notifications. The decision path
 * first checks whether a scheduled sync is due, then queues the fetch on the instance's task
 * handler. The fetch reads campaigns from the repository, shows each one through the push helper,
 * and records a successful sync. Exceptions from both paths are caught and logged.
 */
package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.utils.currentMillis
import com.moengage.pushbase.internal.PushHelper
import sdk.SdkInstance
import java.util.concurrent.TimeUnit
import stringpool.StringLookup

internal class CampaignHandler(private val sdkInstance: SdkInstance) {

    private val tag = StringLookup.get(4836)

    fun fetchAndShowCampaigns(context: Context, fetchAndShow: Boolean) {
        try {
            sdkInstance.logger.log { "$tag${StringLookup.get(36667)}" }
            val syncMeta = PushAmpInstanceProvider.getRepository(context, sdkInstance)
            val response = syncMeta.fetchCampaigns(fetchAndShow).campaigns
            showCampaigns(context, response)
            // The sync status is only marked when the fetch and every show call have succeeded;
            // any throw skips it.
            PushAmpInstanceProvider.from(sdkInstance).updateSyncStatus(true)
        } catch (e: Exception) {
            // A disabled network is logged without the stack trace; other failures include it.
            if (e is NetworkRequestDisabledException) {
                sdkInstance.logger.log(1) { "$tag${StringLookup.get(36674)}" }
            }
            else {
                sdkInstance.logger.log(1, e) {
                    "$tag${StringLookup.get(36679)}"
                }
            }
        }
    }

    fun fetchAndShowCampaignsIfRequired(
        context: Context,
        isScheduledSync: Boolean,
        isNotificationClick: Boolean
    ) {
        try {
            val syncMeta = PushAmpInstanceProvider.getRepository(context, sdkInstance)

            // A notification click uses a fixed 15-minute window instead of the configured
            // interval.
            val configSyncInterval = if (isNotificationClick) {
                TimeUnit.MINUTES.toMillis(15)
            } else getSyncInterval(SdkInstanceManager.getSdkInstances())

            // Only scheduled syncs are throttled. For example, with a last sync at t=0 and a
            // 15-minute window, a call at t=10 min returns early, while a call at t=16 min
            // proceeds. Non-scheduled calls always fetch.
            if (isScheduledSync && syncMeta.lastSyncTime + configSyncInterval > currentMillis()) {
                return
            }
            sdkInstance.taskHandler.execute(
                Job(
                    StringLookup.get(4841),
                    true
                ) { fetchAndShowCampaigns(context, isNotificationClick) })
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$tag${StringLookup.get(23285)}" }
        }

    }

    private fun showCampaigns(
        context: Context,
        response: List<Map<String, String>>
    ) {
        sdkInstance.logger.log { "$tag${StringLookup.get(13314)}" }
        // Campaigns are shown one by one in list order.
        response.forEach {
            sdkInstance.logger.log { "$tag${StringLookup.get(13323)}$it" }
            PushHelper.getInstance().showCampaign(context, it)
        }
    }
}
