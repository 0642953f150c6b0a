/*
 * Runs background sync for every SDK instance and keeps the next sync scheduled with JobScheduler.
 * A started job is handed to the shared scheduled executor, which syncs all instances in parallel
 * on their task handlers, waits for each to finish, reschedules the next run, and only then
 * reports the job complete. Scheduling is serialised on a lock because it is reached both from
 * finished jobs and from app backgrounding.
 */
package com.moengage.pushamp.internal

import android.annotation.SuppressLint
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.global.GlobalState
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.utils.applyJobConstraints
import com.moengage.core.internal.utils.isClassAvailable
import coremodel.JobMeta
import coremodel.JobResult
import sdk.SdkInstance
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import stringpool.StringLookup

internal object BackgroundSyncManager {

    private val tag = StringLookup.get(36402)

    private val lock = Any()

    fun startSyncJob(context: Context, params: JobMeta) {
        val runnable = Runnable { runSyncJob(context, params) }
        GlobalResources.scheduledExecutor.submit(runnable)
    }

    /**
     * Order matters: the next run is scheduled before the current job reports completion.
     */
    private fun runSyncJob(context: Context, params: JobMeta) {
        syncAllInstances(context)
        scheduleBackgroundSync(context)
        params.jobCompleteListener.jobComplete(JobResult(params.jobParameters, false))
    }

    @SuppressLint("MissingPermission")
    private fun scheduleSyncJob(context: Context, intervalInMillis: Long) {
        Logger.print { "$tag${StringLookup.get(4435)}" }
        // The fixed job id means each schedule call replaces the pending job instead of adding
        // another. With an interval of 15 minutes the job may start after 15 minutes and must run
        // by 75 minutes.
        val jobInfoBuilder = JobInfo.Builder(
            92001,
            ComponentName(context, PushAmpSyncJob::class.java)
        ).apply {
            setOverrideDeadline(intervalInMillis + TimeUnit.HOURS.toMillis(1))
            setMinimumLatency(intervalInMillis)
            applyJobConstraints(context, this)
            // The job survives a reboot only when the looked-up class is present.
            if (context.isClassAvailable(StringLookup.get(36405))) {
                setPersisted(true)
            }
        }

        val jobScheduler = context.getSystemService(StringLookup.get(36406)) as JobScheduler
        val result = jobScheduler.schedule(jobInfoBuilder.build())
        Logger.print { "$tag${StringLookup.get(4418)}$result" }
    }

    private fun syncAllInstances(context: Context) {
        val sdkInstances = SdkInstanceManager.getSdkInstances()
        // One count per instance; with no instances the await below returns at once.
        val countDownLatch = CountDownLatch(sdkInstances.size)
        sdkInstances.values.forEach { sdkInstance ->
            sdkInstance.taskHandler.submitAsync(Job(StringLookup.get(36408), true) {
                syncInstance(sdkInstance, context, countDownLatch)
            })
        }
        // Blocks the executor thread until every instance has counted down.
        countDownLatch.await()
    }

    private fun syncInstance(sdkInstance: SdkInstance, context: Context, countDownLatch: CountDownLatch,) {
        // Outside the primary process the sync is skipped, but the latch is still counted down so
        // the waiting thread is released.
        if (GlobalState.isPrimaryProcess()) {
            PushAmpInstanceProvider.from(sdkInstance).onBackgroundSync(context)
        }
        countDownLatch.countDown()
    }

    fun scheduleBackgroundSync(context: Context) {
        // Failures during scheduling are logged and never propagate to callers.
        synchronized(lock) {
            try {
                val instances = SdkInstanceManager.getSdkInstances()
                // Nothing is scheduled unless background sync is enabled; the interval comes from
                // all current instances.
                if (isBackgroundSyncEnabled(context, instances)) {
                    scheduleSyncJob(context, getSyncInterval(instances))
                }
            } catch (e: Exception) {
                Logger.print(1, e) { "$tag${StringLookup.get(25994)}" }
            }
        }
    }
}
