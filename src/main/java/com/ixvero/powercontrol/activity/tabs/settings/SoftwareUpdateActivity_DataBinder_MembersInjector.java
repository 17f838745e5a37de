package com.ixvero.powercontrol.activity.tabs.settings;

import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity.DataBinder;
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import com.go.away.nothing.interesing.here.cu0;
import com.go.away.nothing.interesing.here.fb;
import com.go.away.nothing.interesing.here.gg0;
import com.go.away.nothing.interesing.here.js;

import io.realm.Realm;

/**
 * Fills SoftwareUpdateActivity.DataBinder. Three fields get values from get() at injection time,
 * while realm keeps the cu0<Realm> itself.
 */
public final class SoftwareUpdateActivity_DataBinder_MembersInjector implements gg0<DataBinder> {
    private final cu0<fb> bluetoothManagerProvider;
    private final cu0<js> moduleManagerProvider;
    private final cu0<Realm> realmProvider;
    private final cu0<DteModuleWebService> webServiceProvider;

    /**
     * create forwards its arguments in this same order. No null checks are made; a null fails only
     * when injectMembers calls get() on it.
     */
    public SoftwareUpdateActivity_DataBinder_MembersInjector(cu0<fb> bluetoothManagerProvider, cu0<js> moduleManagerProvider, cu0<DteModuleWebService> webServiceProvider, cu0<Realm> realmProvider) {
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.moduleManagerProvider = moduleManagerProvider;
        this.webServiceProvider = webServiceProvider;
        this.realmProvider = realmProvider;
    }

    public void injectMembers(DataBinder instance) {
        injectBluetoothManager(instance, this.bluetoothManagerProvider.get());
        injectModuleManager(instance, this.moduleManagerProvider.get());
        injectWebService(instance, this.webServiceProvider.get());
        // There is no get() call here: the DataBinder receives the cu0<Realm>, so no Realm is
        // obtained while injecting.
        injectRealm(instance, this.realmProvider);
    }

    public static gg0<DataBinder> create(cu0<fb> bluetoothManagerProvider, cu0<js> moduleManagerProvider, cu0<DteModuleWebService> webServiceProvider, cu0<Realm> realmProvider) {
        return new SoftwareUpdateActivity_DataBinder_MembersInjector(bluetoothManagerProvider, moduleManagerProvider, webServiceProvider, realmProvider);
    }

    public static void injectBluetoothManager(DataBinder instance, fb bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }

    public static void injectModuleManager(DataBinder instance, js moduleManager) {
        instance.moduleManager = moduleManager;
    }

    public static void injectWebService(DataBinder instance, DteModuleWebService webService) {
        instance.webService = webService;
    }

    /**
     * Stores whatever cu0 is passed, null included, without a check.
     */
    public static void injectRealm(DataBinder instance, cu0<Realm> realm) {
        instance.realm = realm;
    }
}
