/*
 * Creates the expert tuning view model for ViewModelProvider, passing in the three dependencies
 * the factory was constructed with.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.DteModuleRepository

class ExpertTuningSettingsViewModelFactory(
    private val bluetoothManager: BluetoothHelper,
    private val moduleManager: DteModuleRepository,
    private val preferences: SharedPreferences,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked and the cast is unchecked, so this factory must only be asked
     * for ExpertTuningSettingsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ExpertTuningSettingsViewModel(
            bluetoothManager = bluetoothManager,
            moduleManager = moduleManager,
            preferences = preferences,
        ) as T
    }
}
