package com.ixvero.powercontrol.activity.start;

import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import com.go.away.nothing.interesing.here.AccountRepository;
import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.h50;
import com.go.away.nothing.interesing.here.s21;

public final class LoginViewModelFactory_Factory implements h50<LoginViewModelFactory> {
  private final s21<AuthWebService> webServiceProvider;
  private final s21<AccountRepository> accountManagerProvider;
  private final s21<BluetoothHelper> bluetoothManagerProvider;
  /**
   * Raw holder that is forwarded, never resolved, by this class.
   */
  private final s21 realmProvider;

  public LoginViewModelFactory_Factory(s21<AuthWebService> webServiceProvider,
      s21<AccountRepository> accountManagerProvider,
      s21<BluetoothHelper> bluetoothManagerProvider,
      s21 realmProvider) {
    this.webServiceProvider = webServiceProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.realmProvider = realmProvider;
  }

  public static LoginViewModelFactory_Factory create(
      s21<AuthWebService> webServiceProvider,
      s21<AccountRepository> accountManagerProvider,
      s21<BluetoothHelper> bluetoothManagerProvider,
      s21 realmProvider) {
    return new LoginViewModelFactory_Factory(webServiceProvider, accountManagerProvider, bluetoothManagerProvider, realmProvider);
  }

  /**
   * The fourth parameter is a raw s21, so any holder is accepted here without a type check.
   */
  public static LoginViewModelFactory newInstance(
      AuthWebService webService,
      AccountRepository accountRepository,
      BluetoothHelper bluetoothHelper,
      s21 realmProvider) {
    return new LoginViewModelFactory(webService, accountRepository, bluetoothHelper, realmProvider);
  }

  @Override
  public LoginViewModelFactory get() {
    // Three dependencies are resolved now; realmProvider is passed on as the s21 itself, so
    // LoginViewModelFactory receives the holder, not a value.
    return newInstance(webServiceProvider.get(), accountManagerProvider.get(), bluetoothManagerProvider.get(), realmProvider);
  }
}
