package com.go.away.nothing.interesing.here

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixvero.pedalbox.R

/** The notification shown while a software update runs on the module. */
class ServiceNotifier(private val context: Context) {
    fun show() {
        val manager = ContextCompat.getSystemService(context, NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, context.getString(R.string.update_running), NotificationManager.IMPORTANCE_LOW)
        )
        manager.notify(
            NOTIFICATION_ID, NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(context.getString(R.string.update_running))
                .setAutoCancel(true)
                .build()
        )
    }

    companion object {
        private const val CHANNEL = "updates"
        private const val NOTIFICATION_ID = 0x01000044
    }
}
