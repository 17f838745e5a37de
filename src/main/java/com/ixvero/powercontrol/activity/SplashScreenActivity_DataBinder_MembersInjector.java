package com.ixvero.powercontrol.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.SharedPreferences;

import com.ixvero.powercontrol.activity.SplashScreenActivity.DataBinder;
import com.go.away.nothing.interesing.here.cb1;
import com.go.away.nothing.interesing.here.cu0;
import com.go.away.nothing.interesing.here.f1;
import com.go.away.nothing.interesing.here.fa1;
import com.go.away.nothing.interesing.here.fb;
import com.go.away.nothing.interesing.here.gg0;
import com.go.away.nothing.interesing.here.nc0;
import com.go.away.nothing.interesing.here.nr;

/**
 * Sets the six fields of SplashScreenActivity.DataBinder from the cu0 instances given at
 * construction. One injector can fill any number of DataBinder instances.
 */
public final class SplashScreenActivity_DataBinder_MembersInjector implements gg0<DataBinder> {
    private final cu0<f1> accountManagerProvider;
    private final cu0<BluetoothAdapter> bluetoothAdapterProvider;
    private final cu0<fb> bluetoothManagerProvider;
    private final cu0<SharedPreferences> preferencesProvider;
    private final cu0<cb1> syncManagerProvider;
    private final cu0<fa1> startupScreenResolverProvider;

    /**
     * The parameter order differs from the field order, and create forwards its arguments in this
     * same order, so both signatures must change together. Nulls are not checked here; a null
     * shows up only when injectMembers calls get() on it.
     */
    public SplashScreenActivity_DataBinder_MembersInjector(cu0<fb> bluetoothManagerProvider, cu0<BluetoothAdapter> bluetoothAdapterProvider, cu0<SharedPreferences> preferencesProvider, cu0<f1> accountManagerProvider, cu0<cb1> syncManagerProvider, cu0<fa1> startupScreenResolverProvider) {
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        this.preferencesProvider = preferencesProvider;
        this.accountManagerProvider = accountManagerProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.startupScreenResolverProvider = startupScreenResolverProvider;
    }

    /**
     * Each call fetches values with get() at injection time, except startupScreenResolver.
     */
    public void injectMembers(DataBinder instance) {
        injectBluetoothManager(instance, this.bluetoothManagerProvider.get());
        injectBluetoothAdapter(instance, this.bluetoothAdapterProvider.get());
        injectPreferences(instance, this.preferencesProvider.get());
        injectAccountManager(instance, this.accountManagerProvider.get());
        injectSyncManager(instance, this.syncManagerProvider.get());
        // There is no get() call here: the field receives the nc0<fa1> returned by nr.a, not an
        // fa1.
        injectStartupScreenResolver(instance, nr.a(this.startupScreenResolverProvider));
    }

    public static gg0<DataBinder> create(cu0<fb> bluetoothManagerProvider, cu0<BluetoothAdapter> bluetoothAdapterProvider, cu0<SharedPreferences> preferencesProvider, cu0<f1> accountManagerProvider, cu0<cb1> syncManagerProvider, cu0<fa1> startupScreenResolverProvider) {
        return new SplashScreenActivity_DataBinder_MembersInjector(bluetoothManagerProvider, bluetoothAdapterProvider, preferencesProvider, accountManagerProvider, syncManagerProvider, startupScreenResolverProvider);
    }

    /**
     * The static inject methods assign without checks, so a null argument is stored as given.
     */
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

    public static void injectStartupScreenResolver(DataBinder instance, nc0<fa1> startupScreenResolver) {
        instance.startupScreenResolver = startupScreenResolver;
    }
}
