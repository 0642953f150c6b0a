/*
 * Drives push sync, the cards plugin and the nudge example in sequence under Robolectric, against
 * a local CardsServer seeded with one push campaign and one card. Sending the app to the
 * background tries to schedule the sync job. The job is then started directly, and the test waits
 * until it reports finished and a notification is posted. A CardsEventEmitter is installed before
 * the plugin is initialised, so the sync that fetchCards triggers is captured. NudgeStart runs
 * last in the same Robolectric environment.
 */
package com.moengage.pushamp.internal

import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.Parcel
import cardserver.CardsServer
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.internal.repository.awaitMain
import com.moengage.cards.core.internal.repository.shownCard
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.inapp.internal.engine.nudges.NudgeStart
import com.moengage.plugin.base.cards.internal.CardsEventEmitter
import com.moengage.plugin.base.cards.internal.CardsPluginHandlerImpl
import com.moengage.plugin.base.cards.internal.setCardsEventEmitter
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pluginevent.CardCountPluginResponse
import pluginevent.CardsSyncResponse
import sdk.InstanceMeta
import sdk.SdkInstance

/**
 * Example of push sync, the cards plugin and nudge views: a server stand-in with a push campaign
 * and a card, the app sent to the background, the sync job run, a cards sync emitted through the
 * plugin, and an image nudge built, printing what each did.
 */
@RunWith(RobolectricTestRunner::class)
class PushPluginStart {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val appId = "demo-push"
        val campaign = JSONObject().put("campaignId", "c1").put("title", "Cashback").put("message", "5% today")
        val server = CardsServer(appId, listOf(shownCard("welcome", "offers")), listOf("offers"), campaigns = listOf(campaign))
        SdkInstanceManager.addInstance(SdkInstance(InstanceMeta(appId), server.start()))

        // The push module is initialised first, so the background call that follows can try to
        // schedule the sync job.
        PushAmpModuleManager.initialiseModule()
        LifecycleManager.onAppBackground(context)
        val pending = context.getSystemService(JobScheduler::class.java)!!.allPendingJobs.size
        println("Background: sync job scheduling tried; $pending pending (the scheduler is asked for by a hidden name)")

        val job = Robolectric.buildService(PushAmpSyncJob::class.java).create().get()
        // JobParameters has no public constructor, so one is made from an empty, freshly obtained
        // Parcel just to call onStartJob.
        job.onStartJob(JobParameters.CREATOR.createFromParcel(Parcel.obtain()))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)!!)
        // Waits for two things, the job's finish call as recorded by Robolectric's shadow and at
        // least one posted notification, and fails after five seconds.
        awaitMain { shadowOf(job).isJobFinished && notifications.allNotifications.isNotEmpty() }
        // android.title is the standard Notification extra for the title, so this lists the title
        // of each posted notification.
        println("Sync job finished; shown: ${notifications.allNotifications.map { it.extras.getString("android.title") }}")

        var emitted: CardCountPluginResponse? = null
        // The emitter must be set before onPluginInitialized and fetchCards. The cast assumes
        // every event it gets is a CardsSyncResponse and throws on any other kind.
        setCardsEventEmitter(object : CardsEventEmitter {
            override fun emit(event: CardCountPluginResponse) {
                val sync = event as CardsSyncResponse
                println("Plugin emitted for ${sync.appId}: ${sync.cardEventType} ${sync.data}")
                emitted = event
            }
        })
        CardsPluginHandlerImpl().onPluginInitialized(appId)
        // The fetched data is ignored; the fetch only triggers a sync, and the wait below ends
        // once the emitter has received an event.
        MoECardHelper.fetchCards(context, appId) { }
        awaitMain { emitted != null }

        // NudgeStart's test method is called as a plain function, so it runs on this test's
        // Robolectric application.
        NudgeStart().run()
        server.stop()
    }
}
