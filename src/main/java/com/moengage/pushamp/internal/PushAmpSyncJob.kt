package com.moengage.pushamp.internal

import android.app.job.JobParameters
import android.app.job.JobService
import coremodel.JobMeta

/** The scheduled background push sync; the job finishes when every instance has synced. */
public class PushAmpSyncJob : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        BackgroundSyncManager.startSyncJob(
            applicationContext,
            JobMeta(params) { jobFinished(it.jobParameters, it.isRescheduleRequired) }
        )
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = false
}
