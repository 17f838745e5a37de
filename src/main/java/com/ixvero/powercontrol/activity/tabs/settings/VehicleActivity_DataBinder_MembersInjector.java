package com.ixvero.powercontrol.activity.tabs.settings;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.DteModuleRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SettingsManager;

/**
 * {@link VehicleActivity.DataBinder}
 */
public final class VehicleActivity_DataBinder_MembersInjector implements MembersInjector {
  private final Provider bluetoothManagerProvider;

  private final Provider moduleManagerProvider;

  private final Provider settingsManagerProvider;

  public VehicleActivity_DataBinder_MembersInjector(Provider bluetoothManagerProvider,
      Provider moduleManagerProvider, Provider settingsManagerProvider) {
    // All three parameters share the Provider type, so swapping two of them still compiles
    // and only fails later at the casts in injectMembers.
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector create(
      Provider bluetoothManagerProvider,
      Provider moduleManagerProvider,
      Provider settingsManagerProvider) {
    return new VehicleActivity_DataBinder_MembersInjector(bluetoothManagerProvider, moduleManagerProvider, settingsManagerProvider);
  }

  public void injectMembers(Object instance) {
    // Any object that is not a VehicleActivity.DataBinder fails here with ClassCastException.
    injectMembers((VehicleActivity.DataBinder) instance);
  }

  public void injectMembers(VehicleActivity.DataBinder instance) {
    // All three dependencies are fetched eagerly, one get() each, in this order; if one provider
    // throws, the fields before it are already assigned and the later ones stay unset.
    injectBluetoothManager(instance, (BluetoothHelper) bluetoothManagerProvider.get());
    injectModuleManager(instance, (DteModuleRepository) moduleManagerProvider.get());
    injectSettingsManager(instance, (SettingsManager) settingsManagerProvider.get());
  }

  /**
   * Injects an instance of {@link BluetoothHelper}
   *
   * @see VehicleActivity.DataBinder#bluetoothManager
   */
  public static void injectBluetoothManager(VehicleActivity.DataBinder instance, BluetoothHelper bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  /**
   * Injects an instance of {@link DteModuleRepository}
   *
   * @see VehicleActivity.DataBinder#moduleManager
   */
  public static void injectModuleManager(VehicleActivity.DataBinder instance, DteModuleRepository moduleManager) {
    instance.moduleManager = moduleManager;
  }

  /**
   * Injects an instance of {@link SettingsManager}
   *
   * @see VehicleActivity.DataBinder#settingsManager
   */
  public static void injectSettingsManager(VehicleActivity.DataBinder instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
