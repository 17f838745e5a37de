/*
 * Adds two notification channels, one for automatic unlocking and one for its status, on top of
 * the shared application start-up. They are registered only after the parent's onCreate has
 * finished its own setup. Each Channel is built from string resources at default importance,
 * turned into a platform channel with the application context, and all are registered with the
 * system NotificationManager in one call.
 */
package com.ixvero.powercontrol

import android.app.NotificationManager
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.model.notification.Channel
import androidx.core.content.ContextCompat
import com.go.away.nothing.interesing.here.createNotificationChannel

class PedalboxApplication : PowerControlApplication() {

    private fun createChannels() {
        val nm = ContextCompat.getSystemService(this, NotificationManager::class.java)
        // getSystemService returns null when the service is unavailable, and then no channels are
        // created.
        nm?.createNotificationChannels(
            arrayOf(
                Channel(
                    R.string.notification_channel_auto_unlock_name,
                    R.string.notification_channel_auto_unlock_description,
                    NotificationManager.IMPORTANCE_DEFAULT
                ),
                Channel(
                    R.string.notification_channel_auto_unlock_status_name,
                    R.string.notification_channel_auto_unlock_status_description,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
                .map { it.createNotificationChannel(applicationContext) }
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so the parent's three channels are already registered when
        // these two are added.
        createChannels()
    }
}
