/*
 * create() ignores modelClass and returns a new ConnectionViewModel from the same four stored
 * dependencies on each call; any reuse comes from the ViewModel store that calls it.
 */
package com.go.away.nothing.interesing.here

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the power-control tab's ConnectionViewModel, shared by the activity and its fragments.
 */
class PowerControlViewModelFactory(
    private val bluetoothManager: BluetoothHelper,
    private val moduleManager: DteModuleRepository,
    private val preferences: SharedPreferences,
    private val settingsManager: SettingsManager,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so a modelClass that ConnectionViewModel cannot be assigned to
        // fails with ClassCastException where the result is used.
        @Suppress("UNCHECKED_CAST")
        return ConnectionViewModel(bluetoothManager, moduleManager, preferences, settingsManager) as T
    }
}
