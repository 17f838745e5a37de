/*
 * Connects WindowLayoutComponent's per-activity layout callbacks to LayoutListener callbacks. Each
 * activity gets one ActivityLayoutListener registered with the component, which translates every
 * WindowLayoutInfo and passes the result to all its callbacks. Two maps under the adapter lock
 * link each activity to its listener and each callback back to its activity. The component
 * registration is added with an activity's first callback and removed with its last.
 */
package com.go.away.nothing.interesing.here

import android.app.Activity
import androidx.window.extensions.layout.WindowLayoutComponent
import androidx.window.extensions.layout.WindowLayoutInfo
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Consumer
import kotlin.concurrent.withLock

class WindowLayoutAdapter(
    private val windowLayoutComponent: WindowLayoutComponent,
) : ListenerRegistry {

    private val lock = ReentrantLock()
    private val activityToListener = mutableMapOf<Activity, ActivityLayoutListener>()
    private val listenerToActivity = mutableMapOf<LayoutListener, Activity>()


    /**
     * An unknown callback is ignored. When the last callback of an activity goes, both the map
     * entry and the component registration are dropped, so a later addListener registers the
     * activity afresh.
     */
    override fun removeListener(callback: LayoutListener) {
        lock.withLock {
            val activity = listenerToActivity[callback] ?: return
            val listener = activityToListener[activity] ?: return
            listener.removeListener(callback)
            listenerToActivity.remove(callback)
            if (listener.hasNoListeners()) {
                activityToListener.remove(activity)
                windowLayoutComponent.removeWindowLayoutInfoListener(listener)
            }
        }
    }

    /**
     * For a new activity, the callback is attached before the component registration is made, so
     * any layout delivered from then on reaches it.
     */
    override fun addListener(
        activity: Activity,
        executor: Executor,
        callback: LayoutListener,
    ) {
        lock.withLock {
            val listener = activityToListener[activity]
            if (listener != null) {
                listener.addListener(callback)
                listenerToActivity[callback] = activity
            } else {
                val newListener = ActivityLayoutListener(activity).also {
                    activityToListener[activity] = it
                    listenerToActivity[callback] = activity
                }
                newListener.addListener(callback)
                windowLayoutComponent.addWindowLayoutInfoListener(activity, newListener)
            }
        }
    }

    private class ActivityLayoutListener(
        private val activity: Activity,
    ) : Consumer<WindowLayoutInfo> {

        /**
         * A separate lock guards layoutInfo and the callback set against component deliveries
         * running alongside add and remove calls.
         */
        private val lock = ReentrantLock()
        private var layoutInfo: LayoutInfo? = null
        private val listeners = mutableSetOf<LayoutListener>()
        fun onWindowLayoutChanged(value: WindowLayoutInfo) {
            lock.withLock {
                // Translates the value using the activity, keeps it as the latest layout, and
                // notifies every callback while holding the lock.
                LayoutInfoMapper.translate(
                    activity = activity,
                    sourceValue = value
                ).also { layoutInfo ->
                    this.layoutInfo = layoutInfo
                    listeners.forEach { it.accept(layoutInfo) }
                }
            }
        }

        override fun accept(value: WindowLayoutInfo) {
            onWindowLayoutChanged(value)
        }

        fun addListener(listener: LayoutListener) {
            lock.withLock {
                // A newly added callback immediately receives the latest layout, if one has
                // arrived yet.
                layoutInfo?.let(listener::accept)
                listeners += listener
            }
        }

        /**
         * The adapter calls this while holding its own lock, right after a removal.
         */
        fun hasNoListeners(): Boolean {
            return listeners.isEmpty()
        }

        fun removeListener(listener: LayoutListener) {
            lock.withLock {
                listeners -= listener
            }
        }
    }
}
