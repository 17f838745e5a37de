/*
 * Copies four dependencies into a SoftwareUpdateActivity.DataBinder by direct field assignment.
 * create or the constructor stores the Providers. injectMembers then calls get() on the Bluetooth
 * manager, module manager and web service Providers in that order before handing over the Realm
 * Provider, each value going through its public static setter.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity.DataBinder;
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.fb;
import dagger.MembersInjector;
import com.go.away.nothing.interesing.here.js;

import io.realm.Realm;

/**
 * Fills SoftwareUpdateActivity.DataBinder. Three fields get values from get() at injection time,
 * while realm keeps the Provider<Realm> itself.
 */
public final class SoftwareUpdateActivity_DataBinder_MembersInjector implements MembersInjector<DataBinder> {
    private final Provider<fb> bluetoothManagerProvider;
    private final Provider<js> moduleManagerProvider;
    private final Provider<Realm> realmProvider;
    private final Provider<DteModuleWebService> webServiceProvider;

    /**
     * create passes its arguments through in this same order. No argument is checked, so a null
     * among the first three Providers shows up as a NullPointerException when injectMembers calls
     * get() on it.
     */
    public SoftwareUpdateActivity_DataBinder_MembersInjector(Provider<fb> bluetoothManagerProvider, Provider<js> moduleManagerProvider, Provider<DteModuleWebService> webServiceProvider, Provider<Realm> realmProvider) {
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.moduleManagerProvider = moduleManagerProvider;
        this.webServiceProvider = webServiceProvider;
        this.realmProvider = realmProvider;
    }

    /**
     * Each call obtains fresh values from the three Providers, so whether separate DataBinder
     * instances share objects depends on those Providers. If one get() throws, the fields after
     * it, realm included, are left unset.
     */
    public void injectMembers(DataBinder instance) {
        injectBluetoothManager(instance, this.bluetoothManagerProvider.get());
        injectModuleManager(instance, this.moduleManagerProvider.get());
        injectWebService(instance, this.webServiceProvider.get());
        // There is no get() call here: the DataBinder receives the Provider<Realm>, so no Realm is
        // obtained while injecting.
        injectRealm(instance, this.realmProvider);
    }

    public static MembersInjector<DataBinder> create(Provider<fb> bluetoothManagerProvider, Provider<js> moduleManagerProvider, Provider<DteModuleWebService> webServiceProvider, Provider<Realm> realmProvider) {
        return new SoftwareUpdateActivity_DataBinder_MembersInjector(bluetoothManagerProvider, moduleManagerProvider, webServiceProvider, realmProvider);
    }

    public static void injectBluetoothManager(DataBinder instance, fb bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }

    public static void injectModuleManager(DataBinder instance, js moduleManager) {
        instance.moduleManager = moduleManager;
    }

    /**
     * This is a plain assignment with no check, like the other setters, so a caller can use it to
     * set this one field without a Provider.
     */
    public static void injectWebService(DataBinder instance, DteModuleWebService webService) {
        instance.webService = webService;
    }

    /**
     * Stores whatever Provider is passed, null included, without a check.
     */
    public static void injectRealm(DataBinder instance, Provider<Realm> realm) {
        instance.realm = realm;
    }
}
