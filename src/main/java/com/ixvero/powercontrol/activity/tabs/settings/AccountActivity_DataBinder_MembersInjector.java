/*
 * Injects an AccountActivity.DataBinder with three dependencies, each handled differently.
 * accountManager gets a resolved AccountRepository, bluetoothManager gets a Lazy, and realm gets
 * the raw provider. Only the first is produced during injectMembers.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import dagger.internal.DoubleCheck;
import com.go.away.nothing.interesing.here.AccountRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.Lazy;

public final class AccountActivity_DataBinder_MembersInjector implements MembersInjector<AccountActivity.DataBinder> {
    private final Provider<AccountRepository> accountManagerProvider;

    private final Provider bluetoothManagerProvider;

    private final Provider realmProvider;

    public AccountActivity_DataBinder_MembersInjector(Provider<AccountRepository> accountManagerProvider, Provider bluetoothManagerProvider, Provider realmProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.realmProvider = realmProvider;
    }

    public static MembersInjector<AccountActivity.DataBinder> create(Provider<AccountRepository> accountManagerProvider, Provider bluetoothManagerProvider, Provider realmProvider) {
        return new AccountActivity_DataBinder_MembersInjector(accountManagerProvider, bluetoothManagerProvider, realmProvider);
    }

    /**
     * accountManager is fetched now. For bluetoothManager, the raw provider goes through
     * ProviderUtils.lazy, and the result is passed to a setter that takes a Lazy.
     * realm keeps the provider itself, so each use can call get().
     */
    @Override
    public void injectMembers(AccountActivity.DataBinder instance) {
        injectAccountManager(instance, accountManagerProvider.get());
        // DoubleCheck.lazy wraps the provider in a Lazy. The first get() on it calls the provider
        // and caches the result, and later get() calls return that cached object. Its internal
        // locking ensures concurrent first calls still produce only one value. Nothing is resolved
        // at injection time.
        injectBluetoothManager(instance, DoubleCheck.lazy(bluetoothManagerProvider));
        // Unlike bluetoothManager, realm gets no caching wrapper, so each get() call goes straight
        // to realmProvider.
        injectRealm(instance, realmProvider);
    }

    public static void injectAccountManager(AccountActivity.DataBinder instance, AccountRepository accountManager) {
        instance.accountManager = accountManager;
    }

    public static void injectBluetoothManager(AccountActivity.DataBinder instance, Lazy bluetoothManager) {
        instance.bluetoothManager = bluetoothManager;
    }

    public static void injectRealm(AccountActivity.DataBinder instance, Provider realm) {
        instance.realm = realm;
    }
}
