/*
 * Keeps a persistent Bluetooth notification in step with two inputs: the visibility the caller
 * passes through invoke, and the adapter state reported by ACTION_STATE_CHANGED broadcasts. Both
 * paths share the cached visible flag and bluetoothState. The notification shows only while the
 * adapter is off and the last invoke asked for visibility, and it is cancelled when the adapter
 * turns on. Changes to off or on are also emitted on the injected event bus.
 */
package com.ixvero.powercontrol.internal.bluetooth

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.start.PairingActivity
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.PendingIntentFlags
import com.go.away.nothing.interesing.here.SubjectEmitter
import javax.inject.Inject

/**
 * Each instance is both a receiver and a (Context?, Boolean) function, so one object can be
 * registered for adapter broadcasts and also be called to toggle visibility.
 */
class BluetoothNotificationSender(appComponent: AppComponent) :
    BroadcastReceiver(),
    (Context?, Boolean) -> Unit {
    @Inject
    lateinit var eventBus: SubjectEmitter

    private var visible = false
    /**
     * Read once at construction and afterwards changed only by onReceive.
     */
    private var bluetoothState = BluetoothAdapter.getDefaultAdapter().state

    init {
        appComponent.inject(this)
    }

    private fun hasNotificationPermission(context: Context): Boolean {
        // Below Android 13 (TIRAMISU) notifications need no runtime permission, so the check
        // passes; from Android 13 on, POST_NOTIFICATIONS must be granted or nothing is shown.
        return VERSION.SDK_INT < VERSION_CODES.TIRAMISU || context.checkSelfPermission(
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun getNotificationManager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun showNotification(context: Context) {
        if (hasNotificationPermission(context)) {
            getNotificationManager(context).also { notificationManager ->
                val notification = notificationManager.activeNotifications.firstOrNull { row ->
                    row.notification.channelId == context.getString(R.string.notification_channel_bluetooth_name)
                }
                // An active notification on the same channel counts as already shown, so repeated
                // calls do not post it again.
                if (notification == null) {
                    val builder =
                        Notification.Builder(context, context.getString(R.string.notification_channel_bluetooth_name))
                            .setSmallIcon(R.drawable.notification)
                            .setContentTitle(context.getString(R.string.notification_bluetooth_title))
                            .setContentText(context.getString(R.string.notification_bluetooth_content))
                            .setOngoing(true)
                            .setContentIntent(
                                PendingIntent.getActivity(
                                    context,
                                    0,
                                    Intent(context, PairingActivity::class.java),
                                    PendingIntentFlags.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT)
                                )
                            )

                    // The string resource ID doubles as the notification ID, and
                    // cancelNotification cancels by the same value, so the two must stay equal.
                    notificationManager.notify(R.string.notification_bluetooth_content, builder.build())
                }
            }
        }
    }

    fun cancelNotification(context: Context) {
        try {
            getNotificationManager(context = context).cancel(R.string.notification_bluetooth_content)
        } catch (ex: Throwable) {
            // failures while cancelling are ignored
        }
    }

    override fun invoke(context: Context?, visible: Boolean) {
        if (context != null) {
            this.visible = visible
            // In intermediate states nothing is shown or cancelled; only visible is recorded. For
            // example, invoke(context, true) during TURNING_OFF shows nothing until the STATE_OFF
            // broadcast arrives and reads visible as true.
            when (bluetoothState) {
                BluetoothAdapter.STATE_OFF -> {
                    if (visible) {
                        showNotification(context)
                    } else {
                        cancelNotification(context)
                    }
                }

                BluetoothAdapter.STATE_ON -> {
                    cancelNotification(context)
                }
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // A missing extra gives ERROR, which is cached and matches neither branch, so
                // later invoke calls take no action until a real state arrives.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                bluetoothState = state
                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        if (visible) {
                            showNotification(context)
                        } else {
                            cancelNotification(context)
                        }
                        eventBus.emit(2)
                    }

                    BluetoothAdapter.STATE_ON -> {
                        cancelNotification(context)
                        eventBus.emit(1)
                    }
                }
            }
        }
    }
}
