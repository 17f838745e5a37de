/*
 * Injects a LiveInstrumentTestActivity.DataBinder with four fields. During injectMembers, get() is
 * called on the three typed providers in the order manager, moduleManager, syncManager.
 * accelerationManagerProvider is untyped and is stored on the binder unresolved, so the binder
 * gets its value later by calling get() itself. The static inject methods are single assignments
 * that injectMembers delegates to, and each can also be used on its own.
 */
package com.ixvero.powercontrol.activity.tabs.debug;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.DteModuleRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SyncJobScheduler;

public final class LiveInstrumentTestActivity_DataBinder_MembersInjector implements MembersInjector<LiveInstrumentTestActivity.DataBinder> {
    private final Provider<BluetoothHelper> managerProvider;

    private final Provider<DteModuleRepository> moduleManagerProvider;

    private final Provider<SyncJobScheduler> syncManagerProvider;

    /**
     * Untyped, and kept as a provider: injectMembers never calls get() on it.
     */
    private final Provider accelerationManagerProvider;

    public LiveInstrumentTestActivity_DataBinder_MembersInjector(Provider<BluetoothHelper> managerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SyncJobScheduler> syncManagerProvider, Provider accelerationManagerProvider) {
        this.managerProvider = managerProvider;
        this.moduleManagerProvider = moduleManagerProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.accelerationManagerProvider = accelerationManagerProvider;
    }

    public static MembersInjector<LiveInstrumentTestActivity.DataBinder> create(Provider<BluetoothHelper> managerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SyncJobScheduler> syncManagerProvider, Provider accelerationManagerProvider) {
        return new LiveInstrumentTestActivity_DataBinder_MembersInjector(managerProvider, moduleManagerProvider, syncManagerProvider, accelerationManagerProvider);
    }

    @Override
    public void injectMembers(LiveInstrumentTestActivity.DataBinder instance) {
        // A failing get() stops injection at that point and leaves the fields after it unset. A
        // null instance throws NullPointerException on the first assignment.
        injectManager(instance, managerProvider.get());
        injectModuleManager(instance, moduleManagerProvider.get());
        injectSyncManager(instance, syncManagerProvider.get());
        injectAccelerationManager(instance, accelerationManagerProvider);
    }

    public static void injectManager(LiveInstrumentTestActivity.DataBinder instance, BluetoothHelper manager) {
        instance.manager = manager;
    }

    public static void injectModuleManager(LiveInstrumentTestActivity.DataBinder instance, DteModuleRepository moduleManager) {
        instance.moduleManager = moduleManager;
    }

    public static void injectSyncManager(LiveInstrumentTestActivity.DataBinder instance, SyncJobScheduler syncManager) {
        instance.syncManager = syncManager;
    }

    /**
     * The provider itself is what gets stored, so the binder's field must accept a Provider.
     */
    public static void injectAccelerationManager(LiveInstrumentTestActivity.DataBinder instance, Provider accelerationManager) {
        instance.accelerationManager = accelerationManager;
    }
}
