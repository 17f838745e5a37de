/*
 * Decides at device start-up whether AutoUnlockService should run. On a boot-completed or
 * quick-boot broadcast it reads the stored auto-unlock devices from the default preferences, then
 * starts the service in the foreground if any are stored and stops it otherwise.
 */
package com.ixvero.powercontrol.internal.autounlock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixvero.powercontrol.AutoUnlockService
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.AutoUnlockStore
import com.go.away.nothing.interesing.here.ContextModule

class AutoUnlockBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            // A null context makes the !! throw, and the catch below logs it like any other
            // failure, so nothing escapes onReceive.
            AutoUnlockStore(ContextModule.getDefaultPreferences(context!!)).also { store ->
                when (intent?.action) {
                    // Any other action, including a null intent, falls to the else branch and does
                    // nothing, though the store is still built first.
                    Intent.ACTION_BOOT_COMPLETED,
                    "android.intent.action.QUICKBOOT_POWERON" -> {
                        // keep the service running only while devices are stored
                        if (store.devices.isNotEmpty()) {
                            context.applicationContext.startForegroundService(
                                Intent(
                                    context.applicationContext,
                                    AutoUnlockService::class.java
                                )
                            )
                        } else {
                            context.applicationContext.stopService(
                                Intent(
                                    context.applicationContext,
                                    AutoUnlockService::class.java
                                )
                            )
                        }
                    }
                    else -> Unit
                }
            }
        } catch (ex: Throwable) {
            AppLogger.e(ex, "boot manager")
        }
    }
}
