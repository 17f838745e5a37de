/*
 * Runs a background sync job when the scheduler starts it and the network is available. History,
 * profile and event-log sync run together, and their three Boolean results are combined into one
 * with a logical AND. The result is logged, and the job is reported finished once the combined
 * stream ends. Each run's subscription is stored under its job id so a stop request can cancel it.
 * Dependencies are injected in onCreate, before any job starts.
 */
package com.ixvero.powercontrol

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.SparseArray
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.EventLogSync
import com.go.away.nothing.interesing.here.Logger
import com.go.away.nothing.interesing.here.DteModuleRepository
import com.go.away.nothing.interesing.here.NetworkUtils
import com.go.away.nothing.interesing.here.ProfileSync
import javax.inject.Provider
import rx.Subscription
import rx.functions.Func2
import javax.inject.Inject

class SyncService : JobService() {

    /**
     * Maps each job id to its running sync, so onStopJob can cancel the one being stopped.
     */
    private val subscriptions = SparseArray<Subscription>()

    @Inject
    internal lateinit var moduleManager: Provider<DteModuleRepository>

    @Inject
    internal lateinit var profileSync: ProfileSync

    @Inject
    internal lateinit var eventLogSync: EventLogSync

    override fun onCreate() {
        super.onCreate()
        ActivityDependencies.component(application)
            .inject(this)
    }

    override fun onStartJob(params: JobParameters): Boolean {
        Logger.debug("Sync job started")
        if (NetworkUtils.isNetworkAvailable(applicationContext)) {
            val jobId = params.jobId
            // zipWith pairs one emission from each stream and ANDs them. Example: history true,
            // profiles true and event logs false give false. An error in any stream goes to the
            // error handler instead.
            subscriptions.append(jobId, moduleManager.get()
                .startHistorySync(applicationContext)
                .zipWith(profileSync.syncProfiles(applicationContext),
                    Func2<Boolean, Boolean, Boolean> { moduleStatus, profileStatus -> moduleStatus && profileStatus })
                .zipWith(eventLogSync.syncEventLogs(applicationContext),
                    Func2<Boolean, Boolean, Boolean> { combinedStatus, eventLogStatus -> combinedStatus && eventLogStatus })
                .doAfterTerminate {
                    // Runs after completion or error. Passing false tells the scheduler not to
                    // reschedule.
                    jobFinished(params, false)
                }
                .subscribe(
                    { status -> Logger.debug("sync status: %s", status) }
                ) { throwable -> Logger.error(throwable, "sync error") })
            // Returning true keeps the job open until jobFinished is called.
            return true
        } else {
            Logger.debug("Sync skipped, no network")
            // Returning false ends the job at once without any work.
            return false
        }

    }

    override fun onStopJob(params: JobParameters): Boolean {
        val subscription = subscriptions.get(params.jobId)
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
        // Returning true asks the scheduler to reschedule a job that was stopped before it
        // finished.
        return true
    }
}
