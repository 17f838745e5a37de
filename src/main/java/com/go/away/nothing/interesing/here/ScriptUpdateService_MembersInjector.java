/*
 * Sets five fields on an existing ScriptUpdateService in injectMembers. The Bluetooth helper, the
 * module repository and the web service are resolved once, at injection, while the Realm and
 * notifier providers are handed over unresolved, so the service calls get() on them itself
 * whenever it needs a value. Each static inject method writes a single field and can be called
 * without an injector instance. Because they assign the fields directly, those fields on
 * ScriptUpdateService must stay accessible from this package and keep exactly these types.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.update.ScriptUpdateService;
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import dagger.MembersInjector;
import io.realm.Realm;
import javax.inject.Provider;

/**
 * Fills ScriptUpdateService; realm and the script store are stored as providers.
 */
public final class ScriptUpdateService_MembersInjector implements MembersInjector<ScriptUpdateService> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  private final Provider<DteModuleRepository> moduleManagerProvider;
  private final Provider<DteModuleWebService> apiProvider;
  private final Provider<Realm> realmProvider;
  private final Provider<UpdateAvailableNotifier> scriptStoreProvider;

  public ScriptUpdateService_MembersInjector(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<DteModuleWebService> apiProvider, Provider<Realm> realmProvider, Provider<UpdateAvailableNotifier> scriptStoreProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.apiProvider = apiProvider;
    this.realmProvider = realmProvider;
    this.scriptStoreProvider = scriptStoreProvider;
  }

  /**
   * Builds an injector that only holds the providers; nothing is resolved until injectMembers
   * runs.
   */
  public static MembersInjector<ScriptUpdateService> create(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<DteModuleWebService> apiProvider, Provider<Realm> realmProvider, Provider<UpdateAvailableNotifier> scriptStoreProvider) {
    return new ScriptUpdateService_MembersInjector(bluetoothManagerProvider, moduleManagerProvider, apiProvider, realmProvider, scriptStoreProvider);
  }

  @Override
  public void injectMembers(ScriptUpdateService instance) {
    // Resolved in this order on every injectMembers call, so injecting the same service twice
    // replaces the first three fields with fresh provider results.
    injectBluetoothManager(instance, bluetoothManagerProvider.get());
    injectModuleManager(instance, moduleManagerProvider.get());
    injectApi(instance, apiProvider.get());
    injectRealm(instance, realmProvider);
    injectScriptStore(instance, scriptStoreProvider);
  }

  public static void injectBluetoothManager(ScriptUpdateService instance, BluetoothHelper bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  public static void injectModuleManager(ScriptUpdateService instance, DteModuleRepository moduleManager) {
    instance.moduleManager = moduleManager;
  }

  public static void injectApi(ScriptUpdateService instance, DteModuleWebService api) {
    instance.api = api;
  }

  /**
   * Takes a Provider, not a Realm, which matches the type of the field on the service.
   */
  public static void injectRealm(ScriptUpdateService instance, Provider<Realm> realm) {
    instance.realm = realm;
  }

  public static void injectScriptStore(ScriptUpdateService instance, Provider<UpdateAvailableNotifier> scriptStore) {
    instance.scriptStore = scriptStore;
  }
}
