/*
 * Resolves three typed providers and writes the results into a LiveStreamTestActivity.DataBinder.
 * The constructor, or create, stores the providers. injectMembers calls get() on each in the order
 * manager, moduleManager, syncManager and assigns each value through its public static inject
 * method. Once injection ends, the binder holds objects, not providers.
 */
package com.ixvero.powercontrol.activity.tabs.debug;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.DteModuleRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SyncJobScheduler;

public final class LiveStreamTestActivity_DataBinder_MembersInjector implements MembersInjector<LiveStreamTestActivity.DataBinder> {
    private final Provider<BluetoothHelper> managerProvider;

    private final Provider<DteModuleRepository> moduleManagerProvider;

    private final Provider<SyncJobScheduler> syncManagerProvider;

    public LiveStreamTestActivity_DataBinder_MembersInjector(Provider<BluetoothHelper> managerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SyncJobScheduler> syncManagerProvider) {
        this.managerProvider = managerProvider;
        this.moduleManagerProvider = moduleManagerProvider;
        this.syncManagerProvider = syncManagerProvider;
    }

    /**
     * Static factory that only forwards to the constructor, so the argument order must match it.
     */
    public static MembersInjector<LiveStreamTestActivity.DataBinder> create(Provider<BluetoothHelper> managerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SyncJobScheduler> syncManagerProvider) {
        return new LiveStreamTestActivity_DataBinder_MembersInjector(managerProvider, moduleManagerProvider, syncManagerProvider);
    }

    @Override
    public void injectMembers(LiveStreamTestActivity.DataBinder instance) {
        // The order matters when a get() fails: if moduleManagerProvider.get() throws, manager is
        // already set but moduleManager and syncManager are not.
        injectManager(instance, managerProvider.get());
        injectModuleManager(instance, moduleManagerProvider.get());
        injectSyncManager(instance, syncManagerProvider.get());
    }

    /**
     * Each setter overwrites whatever the field held, so calling injectMembers a second time
     * resolves and replaces all three values.
     */
    public static void injectManager(LiveStreamTestActivity.DataBinder instance, BluetoothHelper manager) {
        instance.manager = manager;
    }

    public static void injectModuleManager(LiveStreamTestActivity.DataBinder instance, DteModuleRepository moduleManager) {
        instance.moduleManager = moduleManager;
    }

    public static void injectSyncManager(LiveStreamTestActivity.DataBinder instance, SyncJobScheduler syncManager) {
        instance.syncManager = syncManager;
    }
}
