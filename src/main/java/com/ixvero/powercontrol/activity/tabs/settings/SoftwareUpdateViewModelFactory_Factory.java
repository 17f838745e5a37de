package com.ixvero.powercontrol.activity.tabs.settings;

import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.RealmProvider;
import com.go.away.nothing.interesing.here.ValueFactory;

/**
 * {@link SoftwareUpdateViewModelFactory}
 */
public final class SoftwareUpdateViewModelFactory_Factory implements ValueFactory {
  private final RealmProvider bluetoothManagerProvider;

  private final RealmProvider webServiceProvider;

  private final RealmProvider realmProvider;

  public SoftwareUpdateViewModelFactory_Factory(
            RealmProvider bluetoothManagerProvider,
            RealmProvider webServiceProvider,
            RealmProvider realmProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.webServiceProvider = webServiceProvider;
    this.realmProvider = realmProvider;
  }

  public static SoftwareUpdateViewModelFactory_Factory create(
      RealmProvider bluetoothManagerProvider,
      RealmProvider webServiceProvider,
      RealmProvider realmProvider) {
    return new SoftwareUpdateViewModelFactory_Factory(bluetoothManagerProvider, webServiceProvider, realmProvider);
  }

  public static SoftwareUpdateViewModelFactory newInstance(
      BluetoothHelper bluetoothManager,
      DteModuleWebService webService,
      RealmProvider realmProvider) {
    return new SoftwareUpdateViewModelFactory(bluetoothManager, webService, realmProvider);
  }

  /**
   * Each call builds a new SoftwareUpdateViewModelFactory; nothing is cached.
   */
  @Override
  public SoftwareUpdateViewModelFactory get() {
    // The bluetooth and web service providers are resolved and cast on every call, but
    // realmProvider is passed on as the provider itself; a wrong type from either get() fails with
    // ClassCastException.
    return newInstance((BluetoothHelper) bluetoothManagerProvider.get(),
        (DteModuleWebService) webServiceProvider.get(), realmProvider);
  }
}
