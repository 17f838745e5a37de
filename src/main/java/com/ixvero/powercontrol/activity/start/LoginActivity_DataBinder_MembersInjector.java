package com.ixvero.powercontrol.activity.start;

import android.bluetooth.BluetoothAdapter;

import com.ixvero.powercontrol.activity.start.LoginActivity.DataBinder;
import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import com.go.away.nothing.interesing.here.cu0;
import com.go.away.nothing.interesing.here.f1;
import com.go.away.nothing.interesing.here.fa1;
import com.go.away.nothing.interesing.here.fb;
import com.go.away.nothing.interesing.here.gg0;
import com.go.away.nothing.interesing.here.nc0;
import com.go.away.nothing.interesing.here.nr;

import io.realm.Realm;

/**
 * Fills six fields of LoginActivity.DataBinder. webService, accountManager and the two Bluetooth
 * fields get values from get() on each injectMembers call.
 */
public final class LoginActivity_DataBinder_MembersInjector implements gg0<DataBinder> {
    private final cu0<f1> accountManagerProvider;
    private final cu0<BluetoothAdapter> bluetoothAdapterProvider;
    private final cu0<fb> bluetoothManagerProvider;
    private final cu0<Realm> realmProvider;
    private final cu0<fa1> startupScreenResolverProvider;
    private final cu0<AuthWebService> webServiceProvider;

    /**
     * create forwards its arguments in this same order, so both must change together. A null here
     * fails only when injectMembers uses it.
     */
    public LoginActivity_DataBinder_MembersInjector(cu0<AuthWebService> webServiceProvider, cu0<f1> accountManagerProvider, cu0<fb> bluetoothManagerProvider, cu0<BluetoothAdapter> bluetoothAdapterProvider, cu0<fa1> startupScreenResolverProvider, cu0<Realm> realmProvider) {
        this.webServiceProvider = webServiceProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        this.startupScreenResolverProvider = startupScreenResolverProvider;
        this.realmProvider = realmProvider;
    }

    public void injectMembers(DataBinder instance) {
        injectWebService(instance, this.webServiceProvider.get());
        injectAccountManager(instance, this.accountManagerProvider.get());
        injectBluetoothManager(instance, this.bluetoothManagerProvider.get());
        injectBluetoothAdapter(instance, this.bluetoothAdapterProvider.get());
        // The field gets the nc0<fa1> from nr.a rather than an fa1 value.
        injectStartupScreenResolver(instance, nr.a(this.startupScreenResolverProvider));
        // The cu0<Realm> itself is stored with no get() call, so obtaining a Realm is left to the
        // DataBinder code that reads this field.
        injectRealm(instance, this.realmProvider);
    }

    public static gg0<DataBinder> create(cu0<AuthWebService> webServiceProvider, cu0<f1> accountManagerProvider, cu0<fb> bluetoothManagerProvider, cu0<BluetoothAdapter> bluetoothAdapterProvider, cu0<fa1> startupScreenResolverProvider, cu0<Realm> realmProvider) {
        return new LoginActivity_DataBinder_MembersInjector(webServiceProvider, accountManagerProvider, bluetoothManagerProvider, bluetoothAdapterProvider, startupScreenResolverProvider, realmProvider);
    }

    public static void injectWebService(DataBinder instance, AuthWebService webService) {
        instance.webService = webService;
    }

    public static void injectAccountManager(DataBinder instance, f1 accountManager) {
        instance.accountManager = accountManager;
    }

    public static void injectBluetoothManager(DataBinder instance, fb bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }

    public static void injectBluetoothAdapter(DataBinder instance, BluetoothAdapter bluetoothAdapter) {
        instance.bluetoothAdapter = bluetoothAdapter;
    }

    public static void injectStartupScreenResolver(DataBinder instance, nc0<fa1> startupScreenResolver) {
        instance.startupScreenResolver = startupScreenResolver;
    }

    /**
     * Typed as cu0<Realm>, not Realm, to match the value injectMembers passes. A null is stored
     * without a check.
     */
    public static void injectRealm(DataBinder instance, cu0<Realm> realm) {
        instance.realm = realm;
    }
}
