/*
 * Supplies LoginViewModel instances to ViewModelProvider from the four dependencies it holds.
 * create ignores modelClass and always returns a LoginViewModel through an unchecked cast.
 * Requesting any other ViewModel type therefore fails with ClassCastException where the result is
 * used.
 */
package com.ixvero.powercontrol.activity.start

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvero.powercontrol.internal.webservice.AuthWebService
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.BluetoothHelper
import io.realm.Realm
import javax.inject.Provider

class LoginViewModelFactory(private val webService: AuthWebService,
                            private val accountManager: AccountRepository,
                            private val bluetoothManager: BluetoothHelper,
                            private val realm: Provider<Realm>): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(webService, accountManager, bluetoothManager, realm) as T
    }
}
