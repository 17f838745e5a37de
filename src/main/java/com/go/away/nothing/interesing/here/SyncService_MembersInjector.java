/*
 * Sets the dependency fields of an existing SyncService. injectMembers writes the module manager
 * as its provider, so the service looks up the repository only when it calls get() on it. The
 * profile and event-log syncs are fetched from their providers at injection time and stored as
 * objects. The static inject methods assign the fields directly, so those fields must stay
 * accessible to this class.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.SyncService;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills SyncService; the module manager is stored as a provider.
 */
public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final Provider<DteModuleRepository> moduleManagerProvider;
  private final Provider<ProfileSync> profileSyncProvider;
  private final Provider<EventLogSync> eventLogSyncProvider;

  public SyncService_MembersInjector(Provider<DteModuleRepository> moduleManagerProvider, Provider<ProfileSync> profileSyncProvider, Provider<EventLogSync> eventLogSyncProvider) {
    this.moduleManagerProvider = moduleManagerProvider;
    this.profileSyncProvider = profileSyncProvider;
    this.eventLogSyncProvider = eventLogSyncProvider;
  }

  public static MembersInjector<SyncService> create(Provider<DteModuleRepository> moduleManagerProvider, Provider<ProfileSync> profileSyncProvider, Provider<EventLogSync> eventLogSyncProvider) {
    return new SyncService_MembersInjector(moduleManagerProvider, profileSyncProvider, eventLogSyncProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {
    injectModuleManager(instance, moduleManagerProvider);
    // Each of these providers is asked once, so the service keeps whichever instances existed at
    // injection time.
    injectProfileSync(instance, profileSyncProvider.get());
    injectEventLogSync(instance, eventLogSyncProvider.get());
  }

  public static void injectModuleManager(SyncService instance, Provider<DteModuleRepository> moduleManager) {
    instance.moduleManager = moduleManager;
  }

  public static void injectProfileSync(SyncService instance, ProfileSync profileSync) {
    instance.profileSync = profileSync;
  }

  public static void injectEventLogSync(SyncService instance, EventLogSync eventLogSync) {
    instance.eventLogSync = eventLogSync;
  }
}
