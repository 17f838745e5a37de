/*
 * Fills seven fields of an InstrumentsActivity.DataBinder through Dagger's MembersInjector
 * contract. The constructor, or create, stores one provider per field. injectMembers then assigns
 * the fields in a fixed order. It calls get() on six providers, so those fields hold resolved
 * objects. gMeterSensorProvider is handed over unresolved, so the binder calls get() itself when
 * it needs a value. Each public static inject method is a single field assignment and can be
 * called alone to set or replace one field. The target fields are written directly from this
 * class, so none of them can be private in DataBinder.
 */
package com.ixvero.powercontrol.activity.tabs;

import android.content.SharedPreferences;
import android.hardware.SensorManager;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.DteModuleRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SettingsManager;
import com.go.away.nothing.interesing.here.SyncJobScheduler;

public final class InstrumentsActivity_DataBinder_MembersInjector implements MembersInjector<InstrumentsActivity.DataBinder> {
    private final Provider<BluetoothHelper> managerProvider;

    private final Provider<DteModuleRepository> moduleManagerProvider;

    private final Provider<SyncJobScheduler> syncManagerProvider;

    private final Provider<SettingsManager> settingsManagerProvider;

    private final Provider<SensorManager> sensorManagerProvider;

    /**
     * Raw Provider with no type argument. Unlike the other providers, it is never resolved here
     * and is passed on as is.
     */
    private final Provider gMeterSensorProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    public InstrumentsActivity_DataBinder_MembersInjector(Provider<BluetoothHelper> managerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SyncJobScheduler> syncManagerProvider, Provider<SettingsManager> settingsManagerProvider, Provider<SensorManager> sensorManagerProvider, Provider gMeterSensorProvider, Provider<SharedPreferences> preferencesProvider) {
        this.managerProvider = managerProvider;
        this.moduleManagerProvider = moduleManagerProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.sensorManagerProvider = sensorManagerProvider;
        this.gMeterSensorProvider = gMeterSensorProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Gives the same result as calling the constructor. The arguments are matched by position
     * only, so they must follow the constructor's order, including the untyped
     * gMeterSensorProvider.
     */
    public static MembersInjector<InstrumentsActivity.DataBinder> create(Provider<BluetoothHelper> managerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SyncJobScheduler> syncManagerProvider, Provider<SettingsManager> settingsManagerProvider, Provider<SensorManager> sensorManagerProvider, Provider gMeterSensorProvider, Provider<SharedPreferences> preferencesProvider) {
        return new InstrumentsActivity_DataBinder_MembersInjector(managerProvider, moduleManagerProvider, syncManagerProvider, settingsManagerProvider, sensorManagerProvider, gMeterSensorProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(InstrumentsActivity.DataBinder instance) {
        // Each get() runs just before its assignment, in the order shown. If one get() throws, the
        // fields set before it keep their values and the later fields stay unset. A null instance
        // fails with NullPointerException at the first assignment, after managerProvider.get() has
        // already run.
        injectManager(instance, managerProvider.get());
        injectModuleManager(instance, moduleManagerProvider.get());
        injectSyncManager(instance, syncManagerProvider.get());
        injectSettingsManager(instance, settingsManagerProvider.get());
        injectSensorManager(instance, sensorManagerProvider.get());
        // The provider object itself goes in, not its value, so nothing is created for this field
        // during injection.
        injectGMeterSensorProvider(instance, gMeterSensorProvider);
        injectPreferences(instance, preferencesProvider.get());
    }

    public static void injectManager(InstrumentsActivity.DataBinder instance, BluetoothHelper manager) {
        instance.manager = manager;
    }

    public static void injectModuleManager(InstrumentsActivity.DataBinder instance, DteModuleRepository moduleManager) {
        instance.moduleManager = moduleManager;
    }

    public static void injectSyncManager(InstrumentsActivity.DataBinder instance, SyncJobScheduler syncManager) {
        instance.syncManager = syncManager;
    }

    public static void injectSettingsManager(InstrumentsActivity.DataBinder instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }

    public static void injectSensorManager(InstrumentsActivity.DataBinder instance, SensorManager sensorManager) {
        instance.sensorManager = sensorManager;
    }

    public static void injectGMeterSensorProvider(InstrumentsActivity.DataBinder instance, Provider gMeterSensorProvider) {
        instance.gMeterSensorProvider = gMeterSensorProvider;
    }

    public static void injectPreferences(InstrumentsActivity.DataBinder instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }
}
