/*
 * Fills an ExpertTuningSettingsActivity.DataBinder with two values obtained from their Providers.
 * injectMembers calls get() on both and assigns the results through the public static setters,
 * which can also set either field alone.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import com.ixvero.powercontrol.activity.tabs.settings.ExpertTuningSettingsActivity.DataBinder;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.fb;
import dagger.MembersInjector;
import com.go.away.nothing.interesing.here.js;

public final class ExpertTuningSettingsActivity_DataBinder_MembersInjector implements MembersInjector<DataBinder> {
    private final Provider<fb> bluetoothManagerProvider;
    private final Provider<js> moduleManagerProvider;

    /**
     * The parameters come module manager first, then Bluetooth manager, and create forwards them
     * in that order. A null Provider is only noticed when injectMembers calls get() on it.
     */
    public ExpertTuningSettingsActivity_DataBinder_MembersInjector(Provider<js> moduleManagerProvider, Provider<fb> bluetoothManagerProvider) {
        this.moduleManagerProvider = moduleManagerProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
    }

    /**
     * Both get() calls run on every injection, module manager first; if that call throws,
     * bluetoothManager stays unset.
     */
    public void injectMembers(DataBinder instance) {
        injectModuleManager(instance, this.moduleManagerProvider.get());
        injectBluetoothManager(instance, this.bluetoothManagerProvider.get());
    }

    public static MembersInjector<DataBinder> create(Provider<js> moduleManagerProvider, Provider<fb> bluetoothManagerProvider) {
        return new ExpertTuningSettingsActivity_DataBinder_MembersInjector(moduleManagerProvider, bluetoothManagerProvider);
    }

    public static void injectModuleManager(DataBinder instance, js moduleManager) {
        instance.moduleManager = moduleManager;
    }

    public static void injectBluetoothManager(DataBinder instance, fb bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }
}
