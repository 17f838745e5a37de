package com.go.away.nothing.interesing.here

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixvero.pedalbox.R

/** Shows the "software update available" notification once new update requests are stored. */
class ScriptStore(context: Context) : UpdateCompletionListener {
    private val context = context.applicationContext

    override fun onUpdatesCompleted() {
        val manager = ContextCompat.getSystemService(context, NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, context.getString(R.string.update_available), NotificationManager.IMPORTANCE_DEFAULT)
        )
        manager.notify(
            NOTIFICATION_ID, NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.update_available))
                .setAutoCancel(true)
                .build()
        )
    }

    companion object {
        private const val CHANNEL = "updates"
        private const val NOTIFICATION_ID = 0x01000043
    }
}
