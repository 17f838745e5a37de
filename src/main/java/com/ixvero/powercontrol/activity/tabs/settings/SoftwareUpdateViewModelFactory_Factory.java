/*
 * Builds a SoftwareUpdateViewModelFactory on each get() call from three injected providers. The
 * bluetooth helper and web service providers are resolved with get() and cast, but the realm
 * provider is passed on unresolved, so the view model factory receives the provider itself and
 * decides when to obtain a value.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import com.go.away.nothing.interesing.here.BluetoothHelper;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * {@link SoftwareUpdateViewModelFactory}
 */
public final class SoftwareUpdateViewModelFactory_Factory implements Factory {
  private final Provider bluetoothManagerProvider;

  private final Provider webServiceProvider;

  private final Provider realmProvider;

  public SoftwareUpdateViewModelFactory_Factory(
            Provider bluetoothManagerProvider,
            Provider webServiceProvider,
            Provider realmProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.webServiceProvider = webServiceProvider;
    this.realmProvider = realmProvider;
  }

  public static SoftwareUpdateViewModelFactory_Factory create(
      Provider bluetoothManagerProvider,
      Provider webServiceProvider,
      Provider realmProvider) {
    return new SoftwareUpdateViewModelFactory_Factory(bluetoothManagerProvider, webServiceProvider, realmProvider);
  }

  public static SoftwareUpdateViewModelFactory newInstance(
      BluetoothHelper bluetoothManager,
      DteModuleWebService webService,
      Provider realmProvider) {
    return new SoftwareUpdateViewModelFactory(bluetoothManager, webService, realmProvider);
  }

  @Override
  public SoftwareUpdateViewModelFactory get() {
    // Each call asks both providers again and builds a new factory; the fields are raw Provider,
    // so a provider yielding the wrong type fails here with a ClassCastException.
    return newInstance((BluetoothHelper) bluetoothManagerProvider.get(),
        (DteModuleWebService) webServiceProvider.get(), realmProvider);
  }
}
