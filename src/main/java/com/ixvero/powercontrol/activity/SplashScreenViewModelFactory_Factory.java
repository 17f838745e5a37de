package com.ixvero.powercontrol.activity;

import dagger.internal.DoubleCheck;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import com.go.away.nothing.interesing.here.AccountRepository;
import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.SyncJobScheduler;
import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.Lazy;

/**
 * Each get() call constructs a new SplashScreenViewModelFactory from six Provider holders resolved at
 * that moment.
 */
public final class SplashScreenViewModelFactory_Factory implements Factory<SplashScreenViewModelFactory> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<AccountRepository> accountManagerProvider;
  private final Provider<SyncJobScheduler> syncManagerProvider;
  /**
   * This holder is raw, so any Provider fits here; get() hands it to DoubleCheck.lazy, whose result must match the
   * Lazy parameter of newInstance.
   */
  private final Provider startupScreenResolverProvider;

  public SplashScreenViewModelFactory_Factory(
      Provider<BluetoothHelper> bluetoothManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<AccountRepository> accountManagerProvider,
      Provider<SyncJobScheduler> syncManagerProvider,
      Provider startupScreenResolverProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.preferencesProvider = preferencesProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.startupScreenResolverProvider = startupScreenResolverProvider;
  }

  /**
   * The last parameter is raw, so passing the wrong Provider in that position still compiles; argument
   * order must follow the constructor.
   */
  public static SplashScreenViewModelFactory_Factory create(
      Provider<BluetoothHelper> bluetoothManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<AccountRepository> accountManagerProvider,
      Provider<SyncJobScheduler> syncManagerProvider,
      Provider startupScreenResolverProvider) {
    return new SplashScreenViewModelFactory_Factory(bluetoothManagerProvider, bluetoothAdapterProvider, preferencesProvider, accountManagerProvider, syncManagerProvider, startupScreenResolverProvider);
  }

  /**
   * Builds the factory straight from values the caller already holds, with no Provider involved.
   */
  public static SplashScreenViewModelFactory newInstance(
      BluetoothHelper bluetoothHelper,
      BluetoothAdapter bluetoothAdapter,
      SharedPreferences preferences,
      AccountRepository accountRepository,
      SyncJobScheduler syncJobScheduler,
      Lazy startupScreenResolver) {
    return new SplashScreenViewModelFactory(bluetoothHelper, bluetoothAdapter, preferences, accountRepository, syncJobScheduler, startupScreenResolver);
  }

  @Override
  public SplashScreenViewModelFactory get() {
    // Five dependencies are resolved with get(); only the resolver goes through DoubleCheck.lazy, so its
    // argument is a Lazy rather than a plain value.
    return newInstance(bluetoothManagerProvider.get(), bluetoothAdapterProvider.get(), preferencesProvider.get(), accountManagerProvider.get(), syncManagerProvider.get(), DoubleCheck.lazy(startupScreenResolverProvider));
  }
}
