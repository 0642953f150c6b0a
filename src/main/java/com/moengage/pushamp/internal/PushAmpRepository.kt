/*
 * Fetches one SDK instance's push campaigns from its server and keeps the last sync time in
 * SharedPreferences named by the instance id. fetchCampaigns posts the stored last sync time and a
 * forced flag, then turns the response's campaigns array into a list of string maps.
 * PushAmpHandler sets lastSyncTime after a sync that showed campaigns.
 */
package com.moengage.pushamp.internal

import android.content.Context
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.RestClient
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.getBaseUriBuilder
import com.moengage.core.internal.utils.getRequestBuilder
import java.io.IOException
import org.json.JSONObject
import sdk.SdkInstance

/** The campaigns the server has for this install, as text fields each. */
internal class CampaignsResponse(val campaigns: List<Map<String, String>>)

/** One SDK instance's push campaigns from its server, and when they were last synced. */
internal class PushAmpRepository(private val context: Context, private val sdkInstance: SdkInstance) {

    /**
     * Private preferences for each instance, holding only the last sync time.
     */
    private val preferences =
        context.getSharedPreferences("pushamp_" + sdkInstance.instanceMeta.instanceId, Context.MODE_PRIVATE)

    /** Milliseconds; 0 before the first sync. */
    var lastSyncTime: Long
        get() = preferences.getLong(LAST_SYNC_TIME, 0L)
        set(value) = preferences.edit().putLong(LAST_SYNC_TIME, value).apply()

    /** Throws when the instance's network use is off or the request fails. */
    fun fetchCampaigns(isForced: Boolean): CampaignsResponse {
        // Checked before any request is built, so no network call is made when this is off.
        if (!sdkInstance.remoteConfig.isNetworkEnabled) {
            throw NetworkRequestDisabledException("network requests are off for " + sdkInstance.instanceMeta.instanceId)
        }
        val uniqueId = CoreUtils.getUniqueId(context, sdkInstance)
        // A POST to the instance's base URI with the campaigns path appended, with a body holding
        // the last sync time in milliseconds and the forced flag.
        val request = getRequestBuilder(getBaseUriBuilder(sdkInstance).appendEncodedPath(CAMPAIGNS_PATH).build(), RequestType.POST, sdkInstance, uniqueId, emptyMap())
            .addBody(JSONObject().put("lastSyncTime", lastSyncTime).put("isForced", isForced))
            .build()
        // A failure response throws an IOException with its code; a success response is parsed
        // below.
        return when (val response = RestClient(request, sdkInstance).execute()) {
            is ResponseFailure -> throw IOException("campaigns request failed: " + response.code)
            is ResponseSuccess -> {
                // A body that is not JSON, or has no campaigns array, makes org.json throw.
                val array = JSONObject(response.body).getJSONArray("campaigns")
                // Keeps the array's order, so campaign i of the response is element i of the list.
                CampaignsResponse((0 until array.length()).map { index ->
                    val campaign = array.getJSONObject(index)
                    // Each key of a campaign object becomes a map key with its getString value;
                    // for example {"id":"a","title":"b"} becomes id to a and title to b.
                    campaign.keys().asSequence().associateWith { campaign.getString(it) }
                })
            }
        }
    }

    /**
     * The path and the preference key used above.
     */
    private companion object {
        const val CAMPAIGNS_PATH = "campaigns"
        const val LAST_SYNC_TIME = "lastSyncTime"
    }
}
