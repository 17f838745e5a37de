/*
 * Posts an update notice when told that updates finished: onUpdatesCompleted calls
 * notifyOnUpdatesChannel with a fixed ID, a title string and the system download-done icon, and
 * that function makes sure the "updates" channel exists before posting.
 */
package com.go.away.nothing.interesing.here

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixvero.pedalbox.R

/** Shows the "software update available" notification once new update requests are stored. */
class UpdateAvailableNotifier(context: Context) : UpdateCompletionListener {
    /**
     * Only the application context is kept, so the notifier holds no reference to a shorter-lived
     * context.
     */
    private val context = context.applicationContext

    override fun onUpdatesCompleted() = notifyOnUpdatesChannel(
        context, NOTIFICATION_ID, R.string.update_available, NotificationManager.IMPORTANCE_DEFAULT,
        android.R.drawable.stat_sys_download_done
    )

    companion object {
        // A fixed ID makes each new notice replace the one already shown.
        private const val NOTIFICATION_ID = 0x01000043
    }
}

/** Posts a notification titled [title] on the "updates" channel, made first with that title as its name. */
fun notifyOnUpdatesChannel(context: Context, id: Int, @StringRes title: Int, importance: Int, @DrawableRes icon: Int) {
    // Without a NotificationManager nothing is posted and no error is raised.
    val manager = ContextCompat.getSystemService(context, NotificationManager::class.java) ?: return
    manager.createNotificationChannel(NotificationChannel("updates", context.getString(title), importance))
    manager.notify(
        id, NotificationCompat.Builder(context, "updates")
            .setSmallIcon(icon)
            .setContentTitle(context.getString(title))
            .setAutoCancel(true)
            .build()
    )
}
