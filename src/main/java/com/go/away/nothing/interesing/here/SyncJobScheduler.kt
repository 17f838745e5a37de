package com.go.away.nothing.interesing.here

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.core.content.ContextCompat
import com.ixvero.powercontrol.SyncService
import java.util.concurrent.TimeUnit

class SyncJobScheduler(context: Context) {

    companion object {
        // Above the ids View.generateViewId() hands out (at most 0x00FFFFFF), which DelayedUploadJob
        // uses, so neither can cancel the other.
        private const val JOB_ID = 0x01000042
    }

    /**
     * Keeps the application context so the caller's context is not held.
     */
    private val context: Context = context.applicationContext
    private val jobScheduler = ContextCompat.getSystemService(this.context, JobScheduler::class.java)!!

    fun scheduleSync() {
        // One hour is 3,600,000 ms, which the log shows as 60 minutes.
        val interval = TimeUnit.HOURS.toMillis(1L)
        AppLogger.d("Schedule sync job every ${interval / 1000 / 60} minutes")
        // Cancelling the same JOB_ID first means repeated calls leave one periodic job, not
        // several.
        jobScheduler.cancel(JOB_ID)
        jobScheduler.schedule(
            JobInfo.Builder(
                JOB_ID,
                ComponentName(
                    context.packageName,
                    SyncService::class.java.name,
                ),
            ).run {
                setPeriodic(interval)
                // The job waits until some network connection is available.
                setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                build()
            })
    }
}
