/*
 * Builds ExpertTuningSettingsViewModelFactory objects for Dagger. The three providers are stored
 * once. Each call to get() resolves all three in order and passes them to newInstance, which calls
 * the constructor with a BluetoothHelper, a DteModuleRepository and a SharedPreferences.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import android.content.SharedPreferences;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.DteModuleRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExpertTuningSettingsViewModelFactory_Factory implements Factory<ExpertTuningSettingsViewModelFactory> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;

  private final Provider<DteModuleRepository> moduleManagerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public ExpertTuningSettingsViewModelFactory_Factory(
      Provider<BluetoothHelper> bluetoothManagerProvider,
      Provider<DteModuleRepository> moduleManagerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ExpertTuningSettingsViewModelFactory get() {
    // newInstance always uses new, so get() makes a new ExpertTuningSettingsViewModelFactory on
    // every call; two calls give two distinct objects.
    return newInstance(bluetoothManagerProvider.get(), moduleManagerProvider.get(), preferencesProvider.get());
  }

  /**
   * Only forwards to the constructor.
   */
  public static ExpertTuningSettingsViewModelFactory_Factory create(
      Provider<BluetoothHelper> bluetoothManagerProvider,
      Provider<DteModuleRepository> moduleManagerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new ExpertTuningSettingsViewModelFactory_Factory(bluetoothManagerProvider, moduleManagerProvider, preferencesProvider);
  }

  /**
   * Static and independent of the providers, so code that already holds the three dependencies can
   * build the object directly.
   */
  public static ExpertTuningSettingsViewModelFactory newInstance(
      BluetoothHelper bluetoothHelper, DteModuleRepository moduleRepository,
      SharedPreferences preferences) {
    return new ExpertTuningSettingsViewModelFactory(bluetoothHelper, moduleRepository, preferences);
  }
}
