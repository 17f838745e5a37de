package com.ixvero.powercontrol.activity.tabs.settings.account;

import com.go.away.nothing.interesing.here.AccountRepository;
import com.go.away.nothing.interesing.here.LazyProviders;
import com.go.away.nothing.interesing.here.Marker;
import com.go.away.nothing.interesing.here.RealmProvider;
import com.go.away.nothing.interesing.here.StartupScreenResolver;

/**
 * {@link ChangePasswordActivity.DataBinder}
 */
public final class ChangePasswordActivity_DataBinder_MembersInjector implements Marker {
  private final RealmProvider accountManagerProvider;

  private final RealmProvider bluetoothManagerProvider;

  /**
   * The parameter order is account, then bluetooth, the reverse of the ChangeEmailActivity
   * injector. Both are RealmProvider, so a swap compiles and only fails at runtime.
   */
  public ChangePasswordActivity_DataBinder_MembersInjector(RealmProvider accountManagerProvider,
      RealmProvider bluetoothManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  public static Marker create(RealmProvider accountManagerProvider,
      RealmProvider bluetoothManagerProvider) {
    return new ChangePasswordActivity_DataBinder_MembersInjector(accountManagerProvider, bluetoothManagerProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((ChangePasswordActivity.DataBinder) instance);
  }

  public void injectMembers(ChangePasswordActivity.DataBinder instance) {
    // The account is resolved right away. The bluetooth provider is wrapped with
    // LazyProviders.wrap, and this method calls no get() on it.
    injectAccountManager(instance, (AccountRepository) accountManagerProvider.get());
    injectBluetoothManager(instance, LazyProviders.wrap(bluetoothManagerProvider));
  }

  /**
   * Injects an instance of {@link AccountRepository}
   *
   * @see ChangePasswordActivity.DataBinder#accountManager
   */
  public static void injectAccountManager(ChangePasswordActivity.DataBinder instance, AccountRepository accountManager) {
    instance.accountManager = accountManager;
  }

  /**
   * Injects an instance of {@link StartupScreenResolver}
   *
   * @see ChangePasswordActivity.DataBinder#bluetoothManager
   */
  public static void injectBluetoothManager(ChangePasswordActivity.DataBinder instance, StartupScreenResolver bluetoothManager) {
    // The field named bluetoothManager holds the wrapped StartupScreenResolver.
    instance.bluetoothManager = bluetoothManager;
  }
}
