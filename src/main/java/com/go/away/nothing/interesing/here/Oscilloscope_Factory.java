/*
 * Builds an Oscilloscope on each get. The helper and the web service are resolved right away, but
 * the Realm provider is passed on unresolved, so no Realm instance is opened here. Oscilloscope
 * gets one only when it calls get on that provider.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.webservice.DatalogWebService;
import dagger.internal.Factory;
import io.realm.Realm;
import javax.inject.Provider;

public final class Oscilloscope_Factory implements Factory<Oscilloscope> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  private final Provider<DatalogWebService> webServiceProvider;
  private final Provider<Realm> realmProvider;

  public Oscilloscope_Factory(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DatalogWebService> webServiceProvider, Provider<Realm> realmProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.webServiceProvider = webServiceProvider;
    this.realmProvider = realmProvider;
  }

  @Override
  public Oscilloscope get() {
    // realmProvider is given as is, not realmProvider.get(), to match the Provider<Realm>
    // constructor parameter.
    return newInstance(bluetoothManagerProvider.get(), webServiceProvider.get(), realmProvider);
  }

  public static Oscilloscope_Factory create(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DatalogWebService> webServiceProvider, Provider<Realm> realmProvider) {
    return new Oscilloscope_Factory(bluetoothManagerProvider, webServiceProvider, realmProvider);
  }

  /**
   * Used by get and by callers that already hold the three values.
   */
  public static Oscilloscope newInstance(BluetoothHelper bluetoothManager, DatalogWebService webService, Provider<Realm> realm) {
    return new Oscilloscope(bluetoothManager, webService, realm);
  }
}
