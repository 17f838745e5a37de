/*
 * create() ignores modelClass and builds a new PerfectTuneViewModel from the three stored
 * dependencies on every call.
 */
package com.go.away.nothing.interesing.here

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the PB Pro settings view model (PerfecTune, auto-unlock) whatever class is asked for.
 */
class PdbProSettingsViewModelFactory(
    private val bluetoothManager: BluetoothHelper,
    private val moduleManager: DteModuleRepository,
    private val autoUnlockStore: AutoUnlockStore,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so a modelClass that PerfectTuneViewModel cannot be assigned to fails
     * with ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PerfectTuneViewModel(bluetoothManager, moduleManager, autoUnlockStore) as T
}
