/*
 * Starts KillService each time the app is reported in the foreground; going to the background only
 * writes a log line and stops nothing.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.content.Intent

/**
 * Follows the app between foreground and background. While the app is in the foreground the
 * KillService runs, so that removing the app's task stores the kill flag and stops the link.
 */
class AppKillManager(private val context: Context) {
    fun onForeground() {
        AppLogger.d("app in foreground")
        context.startService(Intent(context, KillService::class.java))
    }

    fun onBackground() {
        AppLogger.d("app in background")
    }
}
