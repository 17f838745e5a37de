/*
 * Copies dependencies into a SplashScreenActivity.DataBinder by direct field assignment. create
 * and the constructor only store the six Providers, and nothing is obtained until injectMembers
 * runs. That method calls get() on five of the Providers and passes each result to the matching
 * public static setter, while the resolver Provider is wrapped in DoubleCheck.lazy instead. The
 * static setters do the actual assignment and can also be called on their own to set a single
 * field without building the injector.
 */
package com.ixvero.powercontrol.activity;

import dagger.internal.DoubleCheck;
import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import com.ixvero.powercontrol.activity.SplashScreenActivity.DataBinder;
import com.go.away.nothing.interesing.here.cb1;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.f1;
import com.go.away.nothing.interesing.here.fa1;
import com.go.away.nothing.interesing.here.fb;
import dagger.MembersInjector;
import dagger.Lazy;

/**
 * Sets the six fields of SplashScreenActivity.DataBinder from the Provider instances given at
 * construction. One injector can fill any number of DataBinder instances.
 */
public final class SplashScreenActivity_DataBinder_MembersInjector implements MembersInjector<DataBinder> {
    private final Provider<f1> accountManagerProvider;
    private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
    private final Provider<fb> bluetoothManagerProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<cb1> syncManagerProvider;
    private final Provider<fa1> startupScreenResolverProvider;

    /**
     * create forwards its arguments in this same order. No argument is checked here, so a null
     * Provider is only noticed when injectMembers calls get() on it and a NullPointerException is
     * thrown.
     */
    public SplashScreenActivity_DataBinder_MembersInjector(Provider<fb> bluetoothManagerProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<SharedPreferences> preferencesProvider, Provider<f1> accountManagerProvider, Provider<cb1> syncManagerProvider, Provider<fa1> startupScreenResolverProvider) {
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        this.preferencesProvider = preferencesProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.startupScreenResolverProvider = startupScreenResolverProvider;
    }

    /**
     * The assignments happen in the order written, and each get() is called once per call of this
     * method; if one throws, the fields before it are already set and the rest stay untouched.
     * Every call builds a new DoubleCheck.lazy, so each DataBinder gets its own Lazy, which calls
     * the Provider on its first get() and then keeps that result.
     */
    public void injectMembers(DataBinder instance) {
        injectBluetoothManager(instance, this.bluetoothManagerProvider.get());
        injectBluetoothAdapter(instance, this.bluetoothAdapterProvider.get());
        injectPreferences(instance, this.preferencesProvider.get());
        injectAccountManager(instance, this.accountManagerProvider.get());
        injectSyncManager(instance, this.syncManagerProvider.get());
        // There is no get() call here: the field receives the Lazy<fa1> returned by DoubleCheck.lazy, not an
        // fa1.
        injectStartupScreenResolver(instance, DoubleCheck.lazy(this.startupScreenResolverProvider));
    }

    public static MembersInjector<DataBinder> create(Provider<fb> bluetoothManagerProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<SharedPreferences> preferencesProvider, Provider<f1> accountManagerProvider, Provider<cb1> syncManagerProvider, Provider<fa1> startupScreenResolverProvider) {
        return new SplashScreenActivity_DataBinder_MembersInjector(bluetoothManagerProvider, bluetoothAdapterProvider, preferencesProvider, accountManagerProvider, syncManagerProvider, startupScreenResolverProvider);
    }

    public static void injectBluetoothManager(DataBinder instance, fb bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }

    public static void injectBluetoothAdapter(DataBinder instance, BluetoothAdapter bluetoothAdapter) {
        instance.bluetoothAdapter = bluetoothAdapter;
    }

    public static void injectPreferences(DataBinder instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectAccountManager(DataBinder instance, f1 accountManager) {
        instance.accountManager = accountManager;
    }

    public static void injectSyncManager(DataBinder instance, cb1 syncManager) {
        instance.syncManager = syncManager;
    }

    /**
     * Because the field holds a Lazy<fa1>, a caller setting it directly must supply a Lazy, for
     * example one built with DoubleCheck.lazy, rather than a plain fa1.
     */
    public static void injectStartupScreenResolver(DataBinder instance, Lazy<fa1> startupScreenResolver) {
        instance.startupScreenResolver = startupScreenResolver;
    }
}
