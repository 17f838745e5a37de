/*
 * Builds a LoginViewModelFactory each time get() runs. The web service, account repository and
 * Bluetooth helper are pulled from their Providers at that moment, while the realm holder is
 * forwarded unresolved. create and the constructor only store the four Providers, so nothing
 * resolves before get(). newInstance is the single construction path, shared by get() and direct
 * callers.
 */
package com.ixvero.powercontrol.activity.start;

import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import com.go.away.nothing.interesing.here.AccountRepository;
import com.go.away.nothing.interesing.here.BluetoothHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginViewModelFactory_Factory implements Factory<LoginViewModelFactory> {
  private final Provider<AuthWebService> webServiceProvider;
  private final Provider<AccountRepository> accountManagerProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  /**
   * Raw type, so no generic check ties this holder to what LoginViewModelFactory expects; whatever
   * Provider is given to the constructor reaches it unchanged.
   */
  private final Provider realmProvider;

  public LoginViewModelFactory_Factory(Provider<AuthWebService> webServiceProvider,
      Provider<AccountRepository> accountManagerProvider,
      Provider<BluetoothHelper> bluetoothManagerProvider,
      Provider realmProvider) {
    this.webServiceProvider = webServiceProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.realmProvider = realmProvider;
  }

  /**
   * Arguments are stored in the order given, so they must follow the constructor; a mismatched
   * fourth argument still compiles because that slot is raw.
   */
  public static LoginViewModelFactory_Factory create(
      Provider<AuthWebService> webServiceProvider,
      Provider<AccountRepository> accountManagerProvider,
      Provider<BluetoothHelper> bluetoothManagerProvider,
      Provider realmProvider) {
    return new LoginViewModelFactory_Factory(webServiceProvider, accountManagerProvider, bluetoothManagerProvider, realmProvider);
  }

  /**
   * The fourth parameter is a raw Provider, so any holder is accepted here without a type check.
   */
  public static LoginViewModelFactory newInstance(
      AuthWebService webService,
      AccountRepository accountRepository,
      BluetoothHelper bluetoothHelper,
      Provider realmProvider) {
    return new LoginViewModelFactory(webService, accountRepository, bluetoothHelper, realmProvider);
  }

  @Override
  public LoginViewModelFactory get() {
    // Three dependencies are resolved now; realmProvider is passed on as the Provider itself, so
    // LoginViewModelFactory receives the holder, not a value.
    return newInstance(webServiceProvider.get(), accountManagerProvider.get(), bluetoothManagerProvider.get(), realmProvider);
  }
}
