package com.go.away.nothing.interesing.here

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

/**
 * Answers whether the current default network says it offers internet access.
 */
object NetworkUtils {
    /** True when the active network reaches the internet. */
    fun isNetworkAvailable(context: Context): Boolean {
        // Any missing piece gives false: no connectivity service, no active network, or no
        // capabilities for that network.
        val manager = ContextCompat.getSystemService(context, ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // NET_CAPABILITY_INTERNET means the network is meant to reach the internet, not that
        // access was checked; a captive portal can still pass.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
