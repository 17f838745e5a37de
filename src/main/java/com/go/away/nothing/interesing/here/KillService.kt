/*
 * Dependencies are injected in onCreate, before onTaskRemoved reads the preferences and the
 * Bluetooth helper. On task removal the flag is written first, then the link is stopped, then the
 * service stops itself.
 */
package com.go.away.nothing.interesing.here

import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import dagger.Lazy
import javax.inject.Inject

/**
 * Started while the app is in the foreground. When the user removes the app's task it stops the
 * Bluetooth link and stores the "kill" flag, so the next screen shown restarts from the splash.
 */
class KillService : Service() {
    @Inject
    lateinit var appStateMonitor: Lazy<AppKillManager>

    @Inject
    lateinit var bluetoothManager: BluetoothHelper

    @Inject
    lateinit var preferences: SharedPreferences

    override fun onCreate() {
        super.onCreate()
        ActivityDependencies.component(this).inject(this)
    }

    /**
     * START_NOT_STICKY means that if the system kills the process, the service is not recreated
     * just to be restarted with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onTaskRemoved(rootIntent: Intent?) {
        AppLogger.i("task removed: stopping the link")
        // commit writes to disk before returning, so the flag is stored before the link is stopped
        // and the process can go away.
        preferences.edit().putBoolean("kill", true).commit()
        bluetoothManager.stop(applicationContext)
        stopSelf()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
