/*
 * Uploads an UpdateModuleRequest in the background through JobScheduler. scheduleUpload serialises
 * the request with Gson into the job extras. onStartJob injects dependencies, restores the request
 * and saves it to Realm. It then polls until a network connection is reported, sends the request
 * through DteModuleWebService, deletes the stored copy on success, and finishes the job without
 * rescheduling. Running subscriptions are kept by job ID so onStopJob can cancel them.
 */
package com.ixvero.powercontrol.internal.update

import io.realm.Realm
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.os.PersistableBundle
import android.util.SparseArray
import android.view.View
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService
import com.ixvero.powercontrol.model.module.update.UpdateModuleRequest
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.AppLogger
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import javax.inject.Provider
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DelayedUploadJob : JobService() {
    companion object {
        /**
         * Each call gets a new job ID from View.generateViewId, so within one process a new upload
         * does not replace a pending one under the same ID.
         */
        fun scheduleUpload(context: Context, request: UpdateModuleRequest) {
            val jobScheduler = ContextCompat.getSystemService(context, JobScheduler::class.java)!!
            // The 1 ms override deadline lets the job start even if the network requirement is not
            // yet met, which is why onStartJob polls connectivity itself.
            jobScheduler.schedule(
                JobInfo
                    .Builder(
                        View.generateViewId(),
                        ComponentName(context.packageName, DelayedUploadJob::class.java.name)
                    )
                    .setExtras(
                        PersistableBundle().apply {
                            // Type 1 is the only type onStartJob handles; any other type, or none
                            // (read as 0), makes it return false without work.
                            putInt("type", 1)
                            putString("content", Gson().toJson(request))
                        }
                    )

                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(1)
                    .setOverrideDeadline(1)
                    .build()
            )
        }
    }

    @Inject
    lateinit var api: DteModuleWebService

    @Inject
    lateinit var realm: Provider<Realm>

    /** Keyed by job ID so onStopJob can cancel the upload of the job being stopped. */
    private val subscriptions = SparseArray<Subscription>()
    /**
     * Created on first access, which is the first poll tick, from the application context.
     */
    val connectivityManager by lazy {
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        // Must run first, because api and realm are lateinit and are read later in this method and
        // in the upload callbacks.
        ActivityDependencies.component(application).inject(this)

        params?.extras?.also { bundle ->
            val type = bundle.getInt("type", 0)
            when (type) {
                // The interval emits every 100 ms, and first() takes the first tick that sees a
                // connected network. If the connection comes up at 350 ms, the tick at 400 ms
                // passes and the upload starts then.
                1 -> {
                    // If the content string is missing, Gson returns null, the ?.also block is
                    // skipped and the method falls through to return false.
                    Gson()
                        .fromJson(bundle.getString("content"), UpdateModuleRequest::class.java)
                        ?.also { updateModuleRequest ->
                            // poll until a network connection is available, then upload once
                            Observable.interval(100, TimeUnit.MILLISECONDS)
                                .map { connectivityManager.activeNetworkInfo?.isConnected == true }
                                .filter { it }
                                .first()
                                .concatMap { api.putModuleUpdate(updateModuleRequest) }
                                .doAfterTerminate { jobFinished(params, false) }
                                .also { observable ->
                                    val errorLogReference: (Throwable) -> Unit = { ex ->
                                        AppLogger.e(ex, "uploading UpdateModuleRequest failed")
                                    }
                                    // The request is saved before subscribing, so it stays stored
                                    // if the upload fails; it is removed once uploaded. A failed transaction is cancelled
                                    // and logged, and the upload still starts.
                                    realm.get().use { r ->
                                        try {
                                            r.beginTransaction()
                                            r.copyToRealmOrUpdate(updateModuleRequest)
                                            r.commitTransaction()
                                        } catch (ex: Throwable) {
                                            if (r.isInTransaction) r.cancelTransaction()
                                            AppLogger.i(ex, "transaction fail")
                                        }
                                    }
                                    // Stored under the job ID so onStopJob can unsubscribe. On an
                                    // upload error only the error is logged, and the Realm copy
                                    // stays in place.
                                    subscriptions.put(params.jobId, observable.subscribe({
                                        AppLogger.d("UpdateModuleRequest uploaded")
                                        // Uploaded: the stored copy goes, so later passes do not send it again.
                                        realm.get().use { r ->
                                            r.beginTransaction()
                                            // Deletes every stored row whose requestId matches the
                                            // uploaded request.
                                            r.where(UpdateModuleRequest::class.java)
                                                .equalTo("requestId", updateModuleRequest.requestId).findAll()
                                                .deleteAllFromRealm()
                                            r.commitTransaction()
                                        }
                                    }, errorLogReference))
                                }

                            // Returning true tells JobScheduler the work continues asynchronously
                            // until jobFinished is called.
                            return true
                        }
                }
            }

            // Reached when the type is not 1 or the request could not be restored; false means
            // nothing is left running.
            return false
        }

        // Reached when the job has no extras.
        return false
    }

    /**
     * A job stopped by the system stops its polling and upload and is not rescheduled; the stored
     * request is scheduled again by the next update pass.
     */
    override fun onStopJob(params: JobParameters?) = false.also { params?.let { subscriptions.get(it.jobId)?.unsubscribe() } }
}
