/*
 * Populates six fields of an InfoActivity.DataBinder. Four are resolved during injectMembers by
 * calling get(): bluetoothManager, moduleManager, settingsManager and sync. realm and oscilloscope
 * receive their untyped providers as they are, so the binder calls get() on them later, as often
 * as it needs. The assignments run in declaration order through the public static inject methods.
 * Each is a single field write that can also be used alone.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.DteModuleRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SettingsManager;
import com.go.away.nothing.interesing.here.ProfileSync;

public final class InfoActivity_DataBinder_MembersInjector implements MembersInjector<InfoActivity.DataBinder> {
    private final Provider<BluetoothHelper> bluetoothManagerProvider;

    private final Provider<DteModuleRepository> moduleManagerProvider;

    private final Provider<SettingsManager> settingsManagerProvider;

    /**
     * Untyped provider, passed on unresolved. It sits between typed providers, so it must stay in
     * this position in both the constructor and create.
     */
    private final Provider realmProvider;

    private final Provider<ProfileSync> syncProvider;

    private final Provider oscilloscopeProvider;

    public InfoActivity_DataBinder_MembersInjector(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider, Provider realmProvider, Provider<ProfileSync> syncProvider, Provider oscilloscopeProvider) {
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.moduleManagerProvider = moduleManagerProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.realmProvider = realmProvider;
        this.syncProvider = syncProvider;
        this.oscilloscopeProvider = oscilloscopeProvider;
    }

    public static MembersInjector<InfoActivity.DataBinder> create(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider, Provider realmProvider, Provider<ProfileSync> syncProvider, Provider oscilloscopeProvider) {
        return new InfoActivity_DataBinder_MembersInjector(bluetoothManagerProvider, moduleManagerProvider, settingsManagerProvider, realmProvider, syncProvider, oscilloscopeProvider);
    }

    @Override
    public void injectMembers(InfoActivity.DataBinder instance) {
        // Injection order is bluetoothManager, moduleManager, settingsManager, realm, sync,
        // oscilloscope. A get() that throws leaves every later field unset. For example, if
        // syncProvider.get() fails, realm is already assigned but oscilloscope stays empty.
        injectBluetoothManager(instance, bluetoothManagerProvider.get());
        injectModuleManager(instance, moduleManagerProvider.get());
        injectSettingsManager(instance, settingsManagerProvider.get());
        // realm, and oscilloscope below, receive the provider objects, so no value exists for
        // either of them after injection.
        injectRealm(instance, realmProvider);
        injectSync(instance, syncProvider.get());
        injectOscilloscope(instance, oscilloscopeProvider);
    }

    public static void injectBluetoothManager(InfoActivity.DataBinder instance, BluetoothHelper bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }

    public static void injectModuleManager(InfoActivity.DataBinder instance, DteModuleRepository moduleManager) {
        instance.moduleManager = moduleManager;
    }

    public static void injectSettingsManager(InfoActivity.DataBinder instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }

    public static void injectRealm(InfoActivity.DataBinder instance, Provider realm) {
        instance.realm = realm;
    }

    /**
     * sync holds the ProfileSync resolved at injection time, not a provider.
     */
    public static void injectSync(InfoActivity.DataBinder instance, ProfileSync sync) {
        instance.sync = sync;
    }

    public static void injectOscilloscope(InfoActivity.DataBinder instance, Provider oscilloscope) {
        instance.oscilloscope = oscilloscope;
    }
}
