/*
 * Builds ConnectViewModel instances for a ViewModelProvider, handing each one the three
 * dependencies held by this factory.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Lazy

class ConnectViewModelFactory (
	private val startupScreenResolver: Lazy<StartScreenPreference>,
	private val bluetoothAdapter: BluetoothAdapter,
	private val bluetoothManager: BluetoothHelper
) : ViewModelProvider.Factory {

	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// modelClass is not checked and the cast is unchecked, so a request for any other class
		// fails with ClassCastException where the caller uses the result.
		return ConnectViewModel(
			startupScreenResolver,
			bluetoothAdapter,
			bluetoothManager
		) as T
	}
}
