/* Stand-in for the SDK core's job types: a running job's parameters, its completion listener and its result. */
package coremodel

import android.app.job.JobParameters

public fun interface OnJobCompleteListener {
    public fun jobComplete(result: JobResult)
}

public class JobMeta(public val jobParameters: JobParameters, public val jobCompleteListener: OnJobCompleteListener)

public class JobResult(public val jobParameters: JobParameters, public val isRescheduleRequired: Boolean)
