/*
 * Robolectric tests for push sync across SDK instances. instance() starts a CardsServer with one
 * campaign per title, registers an SdkInstance aimed at it and keeps the server so tearDown can
 * stop it. shownTitles() reads the posted notifications from the shadow NotificationManager. The
 * tests cover scheduling when the app goes to the background, how interval and enabled flags
 * combine across instances, a PushAmpSyncJob run, the time gates on scheduled syncs, and a sync
 * with the network off.
 */
package com.moengage.pushamp.internal

import android.app.Application
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.Parcel
import cardserver.CardsServer
import com.moengage.cards.core.internal.repository.awaitMain
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.utils.currentMillis
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import sdk.InstanceMeta
import sdk.SdkInstance

@RunWith(RobolectricTestRunner::class)
class PushSyncTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val servers = mutableListOf<CardsServer>()

    private fun instance(vararg titles: String): Pair<SdkInstance, CardsServer> {
        val appId = "push-" + UUID.randomUUID()
        // Campaign ids carry the app id, so two instances never share one; the title is what
        // shownTitles() later matches.
        val campaigns = titles.map { JSONObject().put("campaignId", "$appId-$it").put("title", it).put("message", "m") }
        val server = CardsServer(appId, emptyList(), emptyList(), campaigns = campaigns).also { servers.add(it) }
        val instance = SdkInstance(InstanceMeta(appId), server.start())
        SdkInstanceManager.addInstance(instance)
        return instance to server
    }

    /**
     * "android.title" is the key behind Notification.EXTRA_TITLE, the title a notification was
     * built with.
     */
    private fun shownTitles() = shadowOf(context.getSystemService(NotificationManager::class.java)!!).allNotifications
        .map { it.extras.getString("android.title") }

    @After
    fun tearDown() {
        // Runs after each test, failed or not, so no started server outlives its test.
        servers.forEach { it.stop() }
    }

    @Test
    fun goingToTheBackgroundTriesToScheduleTheJobUntilTheHiddenServiceName() {
        PushAmpModuleManager.initialiseModule()
        LifecycleManager.onAppBackground(context)
        val messages = ShadowLog.getLogs().map { it.msg }
        // Scheduling starts, then the job scheduler is asked for by a hidden name and is not found.
        assertTrue(messages.any { it.endsWith("4435") })
        assertTrue(messages.any { it.endsWith("25994") })
        assertTrue(context.getSystemService(JobScheduler::class.java)!!.allPendingJobs.isEmpty())
    }

    @Test
    fun syncIntervalAndEnabledFollowTheInstances() {
        val (first, _) = instance()
        val (second, _) = instance()
        first.remoteConfig.pushAmpSyncInterval = TimeUnit.MINUTES.toMillis(30)
        val both = mapOf("1" to first, "2" to second)
        // The result is the 30 minutes set on the first instance, although the second instance
        // keeps its own value.
        assertEquals(TimeUnit.MINUTES.toMillis(30), getSyncInterval(both))
        // Enabled reads true with both instances at their defaults, and false once both are
        // switched off.
        assertTrue(isBackgroundSyncEnabled(context, both))
        first.remoteConfig.isBackgroundSyncEnabled = false
        second.remoteConfig.isBackgroundSyncEnabled = false
        assertFalse(isBackgroundSyncEnabled(context, both))
    }

    @Test
    fun aJobRunSyncsEveryInstanceShowsTheirCampaignsAndFinishes() {
        instance("first")
        instance("second")
        val job = Robolectric.buildService(PushAmpSyncJob::class.java).create().get()
        // The parameters come from an empty Parcel, so the job starts without real scheduler data.
        job.onStartJob(JobParameters.CREATOR.createFromParcel(Parcel.obtain()))
        // Waits until the job reports finished and both instances' campaigns are posted; the job
        // must also not ask to be rescheduled.
        awaitMain { shadowOf(job).isJobFinished && shownTitles().containsAll(listOf("first", "second")) }
        assertFalse(shadowOf(job).isRescheduleNeeded)
    }

    @Test
    fun scheduledSyncsWaitForTheIntervalAndANotificationClickForFifteenMinutes() {
        val (instance, _) = instance("offer")
        val repository = PushAmpInstanceProvider.getRepository(context, instance)
        // Twenty minutes since the last sync: per the test's name, this is past the fifteen-minute
        // gate for a notification click but still within the scheduled interval.
        repository.lastSyncTime = currentMillis() - TimeUnit.MINUTES.toMillis(20)
        CampaignHandler(instance).fetchAndShowCampaignsIfRequired(context, true, false)
        // Jobs of one instance run in order, so once this one ran, a sync job before it would have too.
        var drained = false
        instance.taskHandler.execute(Job("marker", true) { drained = true })
        awaitMain { drained }
        // With the last argument false, nothing may be shown.
        assertTrue(shownTitles().isEmpty())
        CampaignHandler(instance).fetchAndShowCampaignsIfRequired(context, true, true)
        // With the last argument true, the campaign shows and lastSyncTime is stamped within the
        // last five seconds.
        awaitMain { shownTitles() == listOf("offer") && repository.lastSyncTime > currentMillis() - 5000 }
    }

    @Test
    fun withNetworkOffNothingIsShownAndTheSyncTimeStays() {
        val (instance, _) = instance("offer")
        instance.remoteConfig.isNetworkEnabled = false
        CampaignHandler(instance).fetchAndShowCampaigns(context, false)
        assertTrue(shownTitles().isEmpty())
        // A new instance's sync time reads 0, and with the network off the call leaves it there.
        assertEquals(0L, PushAmpInstanceProvider.getRepository(context, instance).lastSyncTime)
    }
}
