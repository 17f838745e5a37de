package com.ixvero.powercontrol.activity.tabs.settings;

import com.ixvero.powercontrol.activity.tabs.settings.ExpertTuningSettingsActivity.DataBinder;
import com.go.away.nothing.interesing.here.cu0;
import com.go.away.nothing.interesing.here.fb;
import com.go.away.nothing.interesing.here.gg0;
import com.go.away.nothing.interesing.here.js;

/**
 * Fills moduleManager and bluetoothManager of ExpertTuningSettingsActivity.DataBinder with values
 * from get() on each injectMembers call.
 */
public final class ExpertTuningSettingsActivity_DataBinder_MembersInjector implements gg0<DataBinder> {
    private final cu0<fb> bluetoothManagerProvider;
    private final cu0<js> moduleManagerProvider;

    /**
     * create passes its arguments in this order: module manager first, then Bluetooth manager.
     */
    public ExpertTuningSettingsActivity_DataBinder_MembersInjector(cu0<js> moduleManagerProvider, cu0<fb> bluetoothManagerProvider) {
        this.moduleManagerProvider = moduleManagerProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
    }

    public void injectMembers(DataBinder instance) {
        injectModuleManager(instance, this.moduleManagerProvider.get());
        injectBluetoothManager(instance, this.bluetoothManagerProvider.get());
    }

    public static gg0<DataBinder> create(cu0<js> moduleManagerProvider, cu0<fb> bluetoothManagerProvider) {
        return new ExpertTuningSettingsActivity_DataBinder_MembersInjector(moduleManagerProvider, bluetoothManagerProvider);
    }

    public static void injectModuleManager(DataBinder instance, js moduleManager) {
        instance.moduleManager = moduleManager;
    }

    public static void injectBluetoothManager(DataBinder instance, fb bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }
}
