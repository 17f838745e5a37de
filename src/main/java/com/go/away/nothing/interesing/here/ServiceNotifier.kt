/*
 * Posts the same notification through notifyOnUpdatesChannel each time show() is called, using low
 * importance and the platform upload icon.
 */
package com.go.away.nothing.interesing.here

import android.app.NotificationManager
import android.content.Context
import com.ixvero.pedalbox.R

/** The notification shown while a software update runs on the module. */
class ServiceNotifier(private val context: Context) {
    fun show() = notifyOnUpdatesChannel(
        context, NOTIFICATION_ID, R.string.update_running, NotificationManager.IMPORTANCE_LOW,
        android.R.drawable.stat_sys_upload
    )

    companion object {
        // A fixed value, so every show() passes the same id.
        private const val NOTIFICATION_ID = 0x01000044
    }
}
