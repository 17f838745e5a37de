package com.ixvero.powercontrol.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import com.go.away.nothing.interesing.here.AccountRepository;
import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.SyncJobScheduler;
import com.go.away.nothing.interesing.here.h50;
import com.go.away.nothing.interesing.here.s21;
import com.go.away.nothing.interesing.here.wu;
import com.go.away.nothing.interesing.here.yh0;

/**
 * Each get() call constructs a new SplashScreenViewModelFactory from six s21 holders resolved at
 * that moment.
 */
public final class SplashScreenViewModelFactory_Factory implements h50<SplashScreenViewModelFactory> {
  private final s21<BluetoothHelper> bluetoothManagerProvider;
  private final s21<BluetoothAdapter> bluetoothAdapterProvider;
  private final s21<SharedPreferences> preferencesProvider;
  private final s21<AccountRepository> accountManagerProvider;
  private final s21<SyncJobScheduler> syncManagerProvider;
  /**
   * This holder is raw, so any s21 fits here; get() hands it to wu.b, whose result must match the
   * yh0 parameter of newInstance.
   */
  private final s21 startupScreenResolverProvider;

  public SplashScreenViewModelFactory_Factory(
      s21<BluetoothHelper> bluetoothManagerProvider,
      s21<BluetoothAdapter> bluetoothAdapterProvider,
      s21<SharedPreferences> preferencesProvider,
      s21<AccountRepository> accountManagerProvider,
      s21<SyncJobScheduler> syncManagerProvider,
      s21 startupScreenResolverProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.preferencesProvider = preferencesProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.startupScreenResolverProvider = startupScreenResolverProvider;
  }

  /**
   * The last parameter is raw, so passing the wrong s21 in that position still compiles; argument
   * order must follow the constructor.
   */
  public static SplashScreenViewModelFactory_Factory create(
      s21<BluetoothHelper> bluetoothManagerProvider,
      s21<BluetoothAdapter> bluetoothAdapterProvider,
      s21<SharedPreferences> preferencesProvider,
      s21<AccountRepository> accountManagerProvider,
      s21<SyncJobScheduler> syncManagerProvider,
      s21 startupScreenResolverProvider) {
    return new SplashScreenViewModelFactory_Factory(bluetoothManagerProvider, bluetoothAdapterProvider, preferencesProvider, accountManagerProvider, syncManagerProvider, startupScreenResolverProvider);
  }

  /**
   * Builds the factory straight from values the caller already holds, with no s21 involved.
   */
  public static SplashScreenViewModelFactory newInstance(
      BluetoothHelper bluetoothHelper,
      BluetoothAdapter bluetoothAdapter,
      SharedPreferences preferences,
      AccountRepository accountRepository,
      SyncJobScheduler syncJobScheduler,
      yh0 startupScreenResolver) {
    return new SplashScreenViewModelFactory(bluetoothHelper, bluetoothAdapter, preferences, accountRepository, syncJobScheduler, startupScreenResolver);
  }

  @Override
  public SplashScreenViewModelFactory get() {
    // Five dependencies are resolved with get(); only the resolver goes through wu.b, so its
    // argument is a yh0 rather than a plain value.
    return newInstance(bluetoothManagerProvider.get(), bluetoothAdapterProvider.get(), preferencesProvider.get(), accountManagerProvider.get(), syncManagerProvider.get(), wu.b(startupScreenResolverProvider));
  }
}
