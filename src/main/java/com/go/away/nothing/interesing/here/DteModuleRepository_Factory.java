/*
 * Dagger factory that assembles a DteModuleRepository from seven providers. get() turns five of
 * them into instances at once. Realm and UpdateCompletionListener stay providers, so the
 * repository fetches them itself later, as often as it needs them. The static newInstance takes
 * the same arguments in the same order and calls the constructor directly, for callers that
 * already hold the pieces.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import dagger.internal.Factory;
import io.realm.Realm;
import javax.inject.Provider;

/**
 * Realm and the script store (its UpdateCompletionListener) go in as providers.
 */
public final class DteModuleRepository_Factory implements Factory<DteModuleRepository> {
  private final Provider<SyncJobScheduler> syncManagerProvider;
  private final Provider<DteModuleWebService> webServiceProvider;
  private final Provider<Realm> realmProvider;
  private final Provider<SettingsManager> settingsManagerProvider;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<UpdateCompletionListener> scriptStoreProvider;
  private final Provider<AutoUnlockStore> moduleSettingsStoreProvider;

  public DteModuleRepository_Factory(Provider<SyncJobScheduler> syncManagerProvider, Provider<DteModuleWebService> webServiceProvider, Provider<Realm> realmProvider, Provider<SettingsManager> settingsManagerProvider, Provider<SharedPreferences> preferencesProvider, Provider<UpdateCompletionListener> scriptStoreProvider, Provider<AutoUnlockStore> moduleSettingsStoreProvider) {
    this.syncManagerProvider = syncManagerProvider;
    this.webServiceProvider = webServiceProvider;
    this.realmProvider = realmProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.scriptStoreProvider = scriptStoreProvider;
    this.moduleSettingsStoreProvider = moduleSettingsStoreProvider;
  }

  @Override
  public DteModuleRepository get() {
    // Arguments are evaluated left to right, so syncManager, webService, settingsManager,
    // preferences and moduleSettingsStore are resolved in that order on every call. This factory
    // caches nothing, so every get() constructs a new DteModuleRepository and asks each provider
    // again.
    return newInstance(syncManagerProvider.get(), webServiceProvider.get(), realmProvider, settingsManagerProvider.get(), preferencesProvider.get(), scriptStoreProvider, moduleSettingsStoreProvider.get());
  }

  public static DteModuleRepository_Factory create(Provider<SyncJobScheduler> syncManagerProvider, Provider<DteModuleWebService> webServiceProvider, Provider<Realm> realmProvider, Provider<SettingsManager> settingsManagerProvider, Provider<SharedPreferences> preferencesProvider, Provider<UpdateCompletionListener> scriptStoreProvider, Provider<AutoUnlockStore> moduleSettingsStoreProvider) {
    return new DteModuleRepository_Factory(syncManagerProvider, webServiceProvider, realmProvider, settingsManagerProvider, preferencesProvider, scriptStoreProvider, moduleSettingsStoreProvider);
  }

  /**
   * The parameter order here must match the DteModuleRepository constructor. A Provider<Realm> is
   * passed rather than a Realm because a Realm instance may only be used on the thread that opened
   * it, so the repository has to open its own wherever it works.
   */
  public static DteModuleRepository newInstance(SyncJobScheduler syncManager, DteModuleWebService webService, Provider<Realm> realm, SettingsManager settingsManager, SharedPreferences preferences, Provider<UpdateCompletionListener> scriptStore, AutoUnlockStore moduleSettingsStore) {
    return new DteModuleRepository(syncManager, webService, realm, settingsManager, preferences, scriptStore, moduleSettingsStore);
  }
}
