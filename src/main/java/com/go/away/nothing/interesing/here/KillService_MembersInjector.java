/*
 * Fills the three injected fields of a KillService from the providers it holds. injectMembers
 * resolves the helper and the preferences at once with get(), but wraps the AppKillManager
 * provider in DoubleCheck.lazy. That manager is therefore built only on the first get() of the
 * Lazy and then kept for that service. The static inject methods write the fields directly, which
 * is why those fields are public lateinit properties in KillService.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Fills KillService. AppStateMonitor is AppKillManager, handed over as a Lazy.
 */
public final class KillService_MembersInjector implements MembersInjector<KillService> {
  private final Provider<AppKillManager> appStateMonitorProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public KillService_MembersInjector(Provider<AppKillManager> appStateMonitorProvider, Provider<BluetoothHelper> bluetoothManagerProvider, Provider<SharedPreferences> preferencesProvider) {
    this.appStateMonitorProvider = appStateMonitorProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<KillService> create(Provider<AppKillManager> appStateMonitorProvider, Provider<BluetoothHelper> bluetoothManagerProvider, Provider<SharedPreferences> preferencesProvider) {
    return new KillService_MembersInjector(appStateMonitorProvider, bluetoothManagerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(KillService instance) {
    // DoubleCheck.lazy gives a Lazy that calls the provider at most once, so each injected service
    // holds its own cached instance.
    injectAppStateMonitor(instance, DoubleCheck.lazy(appStateMonitorProvider));
    injectBluetoothManager(instance, bluetoothManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAppStateMonitor(KillService instance, Lazy<AppKillManager> appStateMonitor) {
    instance.appStateMonitor = appStateMonitor;
  }

  public static void injectBluetoothManager(KillService instance, BluetoothHelper bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  public static void injectPreferences(KillService instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
