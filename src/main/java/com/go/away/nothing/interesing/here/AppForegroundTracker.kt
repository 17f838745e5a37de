/*
 * Counts activity lifecycle events to tell whether any activity of the app is visible or resumed.
 * Start and stop events send visibility to notificationListener together with the context. Pause
 * and resume events send foreground state to backgroundListener. The counts change only when the
 * platform delivers these callbacks to the instance.
 */
package com.go.away.nothing.interesing.here

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

class AppForegroundTracker(
    context: Context,
    private val notificationListener: (Context?, Boolean) -> Unit,
    private val backgroundListener: (Boolean) -> Unit
) : Application.ActivityLifecycleCallbacks {

    /**
     * Counters only grow. Each state is the difference between a pair of counters, so 3 starts and
     * 2 stops still count as visible.
     */
    private var resumedCount = 0
    private var pausedCount = 0
    private var startedCount = 0
    private var stoppedCount = 0

    /**
     * Held weakly so the tracker does not keep the context alive; listeners may get null once it
     * is collected.
     */
    private val contextRef = WeakReference(context)

    private val isVisible: Boolean get() = startedCount > stoppedCount

    private val isInForeground: Boolean get() = resumedCount > pausedCount

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    /**
     * Reports on every pause and resume, not only when the foreground state changes.
     */
    override fun onActivityPaused(activity: Activity) {
        pausedCount++
        backgroundListener.invoke(isInForeground)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedCount++
        backgroundListener.invoke(isInForeground)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        notificationListener.invoke(contextRef.get(), isVisible)
    }

    override fun onActivityStopped(activity: Activity) {
        stoppedCount++
        notificationListener.invoke(contextRef.get(), isVisible)
    }
}
