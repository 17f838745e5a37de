/*
 * Hands the same five dependencies to every view model it creates, so those view models share the
 * repository, Bluetooth and settings instances.
 */
package com.go.away.nothing.interesing.here

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SettingsViewModelFactory(
    private val accountManager: AccountRepository,
    private val bluetoothManager: BluetoothHelper,
    private val startupScreenResolver: StartScreenPreference,
    private val moduleManager: DteModuleRepository,
    private val settingsManager: SettingsManager,
) : ViewModelProvider.Factory {
    /**
     * Always builds a SettingsViewModel whatever modelClass is, so the unchecked cast only holds
     * when callers request that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a new instance on every call; ViewModelProvider decides when create runs.
        return SettingsViewModel(
            accountManager,
            bluetoothManager,
            startupScreenResolver,
            moduleManager,
            settingsManager,
        ) as T
    }
}
