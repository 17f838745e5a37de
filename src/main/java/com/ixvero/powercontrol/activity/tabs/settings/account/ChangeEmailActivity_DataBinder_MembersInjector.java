package com.ixvero.powercontrol.activity.tabs.settings.account;

import com.go.away.nothing.interesing.here.AccountRepository;
import com.go.away.nothing.interesing.here.LazyProviders;
import com.go.away.nothing.interesing.here.Marker;
import com.go.away.nothing.interesing.here.RealmProvider;
import com.go.away.nothing.interesing.here.StartupScreenResolver;

/**
 * {@link ChangeEmailActivity.DataBinder}
 */
public final class ChangeEmailActivity_DataBinder_MembersInjector implements Marker {
  private final RealmProvider bluetoothManagerProvider;

  private final RealmProvider accountManagerProvider;

  /**
   * Both parameters are RealmProvider, so swapping them still compiles and only breaks at the cast
   * or in the wrapped field.
   */
  public ChangeEmailActivity_DataBinder_MembersInjector(RealmProvider bluetoothManagerProvider,
      RealmProvider accountManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static Marker create(RealmProvider bluetoothManagerProvider,
      RealmProvider accountManagerProvider) {
    return new ChangeEmailActivity_DataBinder_MembersInjector(bluetoothManagerProvider, accountManagerProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((ChangeEmailActivity.DataBinder) instance);
  }

  public void injectMembers(ChangeEmailActivity.DataBinder instance) {
    // This line wraps the bluetooth provider with LazyProviders.wrap and calls no get() on it. The
    // field receives the resulting StartupScreenResolver, not a BluetoothHelper.
    injectBluetoothManager(instance, LazyProviders.wrap(bluetoothManagerProvider));
    // The account dependency, by contrast, is resolved right away through get().
    injectAccountManager(instance, (AccountRepository) accountManagerProvider.get());
  }

  /**
   * Injects an instance of {@link AccountRepository}
   *
   * @see ChangeEmailActivity.DataBinder#accountManager
   */
  public static void injectAccountManager(ChangeEmailActivity.DataBinder instance, AccountRepository accountManager) {
    instance.accountManager = accountManager;
  }

  /**
   * Injects an instance of {@link StartupScreenResolver}
   *
   * @see ChangeEmailActivity.DataBinder#bluetoothManager
   */
  public static void injectBluetoothManager(ChangeEmailActivity.DataBinder instance, StartupScreenResolver bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }
}
