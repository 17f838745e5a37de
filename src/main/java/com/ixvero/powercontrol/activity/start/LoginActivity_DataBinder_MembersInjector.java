/*
 * Fills a LoginActivity.DataBinder by direct field assignment from six Providers stored by create
 * or the constructor. During injectMembers four of them are called with get(), the start-screen
 * resolver Provider is wrapped in DoubleCheck.lazy, and the Realm Provider is passed through
 * unchanged. As a result, only the first four dependencies are obtained at injection time. Each
 * public static setter performs one assignment and can be used alone.
 */
package com.ixvero.powercontrol.activity.start;

import dagger.internal.DoubleCheck;
import android.bluetooth.BluetoothAdapter;

import com.ixvero.powercontrol.activity.start.LoginActivity.DataBinder;
import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.f1;
import com.go.away.nothing.interesing.here.fa1;
import com.go.away.nothing.interesing.here.fb;
import dagger.MembersInjector;
import dagger.Lazy;

import io.realm.Realm;

/**
 * Holds the Providers without calling them, so one injector can be reused for any number of
 * DataBinder instances, and each instance receives its values when injectMembers is called for it.
 */
public final class LoginActivity_DataBinder_MembersInjector implements MembersInjector<DataBinder> {
    private final Provider<f1> accountManagerProvider;
    private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
    private final Provider<fb> bluetoothManagerProvider;
    private final Provider<Realm> realmProvider;
    private final Provider<fa1> startupScreenResolverProvider;
    private final Provider<AuthWebService> webServiceProvider;

    /**
     * create forwards its arguments in this same order. None of them is checked, so a null
     * Provider among the first four fails with a NullPointerException when injectMembers calls
     * get() on it.
     */
    public LoginActivity_DataBinder_MembersInjector(Provider<AuthWebService> webServiceProvider, Provider<f1> accountManagerProvider, Provider<fb> bluetoothManagerProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<fa1> startupScreenResolverProvider, Provider<Realm> realmProvider) {
        this.webServiceProvider = webServiceProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        this.startupScreenResolverProvider = startupScreenResolverProvider;
        this.realmProvider = realmProvider;
    }

    /**
     * The four get() calls come first, so a failure in any of them leaves the resolver and realm
     * fields unset, along with any field assigned after the failing one. A new Lazy is built on
     * each call, so DataBinder instances filled by this injector do not share a cached fa1 through
     * it.
     */
    public void injectMembers(DataBinder instance) {
        injectWebService(instance, this.webServiceProvider.get());
        injectAccountManager(instance, this.accountManagerProvider.get());
        injectBluetoothManager(instance, this.bluetoothManagerProvider.get());
        injectBluetoothAdapter(instance, this.bluetoothAdapterProvider.get());
        // The field gets the Lazy<fa1> from DoubleCheck.lazy rather than an fa1 value.
        injectStartupScreenResolver(instance, DoubleCheck.lazy(this.startupScreenResolverProvider));
        // The Provider<Realm> itself is stored with no get() call, so obtaining a Realm is left to the
        // DataBinder code that reads this field.
        injectRealm(instance, this.realmProvider);
    }

    public static MembersInjector<DataBinder> create(Provider<AuthWebService> webServiceProvider, Provider<f1> accountManagerProvider, Provider<fb> bluetoothManagerProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<fa1> startupScreenResolverProvider, Provider<Realm> realmProvider) {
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

    /**
     * A caller using this setter directly must pass a Lazy<fa1>, such as one from
     * DoubleCheck.lazy, not a plain fa1.
     */
    public static void injectStartupScreenResolver(DataBinder instance, Lazy<fa1> startupScreenResolver) {
        instance.startupScreenResolver = startupScreenResolver;
    }

    /**
     * Typed as Provider<Realm>, not Realm, to match the value injectMembers passes. A null is stored
     * without a check.
     */
    public static void injectRealm(DataBinder instance, Provider<Realm> realm) {
        instance.realm = realm;
    }
}
