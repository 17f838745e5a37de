/*
 * Supplies SplashScreenViewModel to ViewModelProvider and passes on the dependencies this factory
 * was built with.
 */
package com.ixvero.powercontrol.activity

import android.bluetooth.BluetoothAdapter
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.StartScreenPreference
import com.go.away.nothing.interesing.here.SyncJobScheduler
import dagger.Lazy

class SplashScreenViewModelFactory(
    val bluetoothManager: BluetoothHelper,
    val bluetoothAdapter: BluetoothAdapter,
    val preferences: SharedPreferences,
    val accountManager: AccountRepository,
    val syncManager: SyncJobScheduler,
    val startupScreenResolver: Lazy<StartScreenPreference>,
) : ViewModelProvider.Factory {
    /**
     * Each call builds a new SplashScreenViewModel from the same held dependencies and casts it to
     * T; the requested modelClass is not consulted.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SplashScreenViewModel(
            bluetoothManager,
            bluetoothAdapter,
            preferences,
            accountManager,
            syncManager,
            startupScreenResolver,
        ) as T
    }
}
