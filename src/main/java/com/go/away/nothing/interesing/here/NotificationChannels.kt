/*
 * Builds a system notification channel from a Channel's string resources and importance.
 */
package com.go.away.nothing.interesing.here

import android.app.NotificationChannel
import android.content.Context
import com.ixvero.powercontrol.model.notification.Channel

/** The system channel for this description; its id is the channel's name string. */
fun Channel.createNotificationChannel(context: Context): NotificationChannel {
    // Because the id is the localised name, a change of language or of the string gives a
    // different channel id.
    val id = context.getString(name)
    return NotificationChannel(id, id, importance).also {
        it.description = context.getString(description)
    }
}
