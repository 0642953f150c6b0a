/*
 * Stand-in for the push SDK's helper, written from its callers: a campaign (its "title" and
 * "message", keyed by "campaignId") is posted as a notification on one channel.
 */
package com.moengage.pushbase.internal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

public class PushHelper private constructor() {

    public fun showCampaign(context: Context, campaign: Map<String, String>) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT))
        val notification = Notification.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(campaign["title"])
            .setContentText(campaign["message"])
            .setAutoCancel(true)
            .build()
        manager.notify(campaign["campaignId"].hashCode(), notification)
    }

    public companion object {
        private const val CHANNEL = "campaigns"
        private val instance = PushHelper()

        @JvmStatic
        public fun getInstance(): PushHelper = instance
    }
}
