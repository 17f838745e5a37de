package com.ixvero.powercontrol.activity.tabs.settings.account;

import dagger.internal.DoubleCheck;
import com.go.away.nothing.interesing.here.AccountRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.Lazy;

/**
 * {@link ChangeEmailActivity.DataBinder}
 */
public final class ChangeEmailActivity_DataBinder_MembersInjector implements MembersInjector {
  private final Provider bluetoothManagerProvider;

  private final Provider accountManagerProvider;

  /**
   * Both parameters are Provider, so swapping them still compiles and only breaks at the cast
   * or in the wrapped field.
   */
  public ChangeEmailActivity_DataBinder_MembersInjector(Provider bluetoothManagerProvider,
      Provider accountManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector create(Provider bluetoothManagerProvider,
      Provider accountManagerProvider) {
    return new ChangeEmailActivity_DataBinder_MembersInjector(bluetoothManagerProvider, accountManagerProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((ChangeEmailActivity.DataBinder) instance);
  }

  public void injectMembers(ChangeEmailActivity.DataBinder instance) {
    // This line wraps the bluetooth provider with DoubleCheck.lazy and calls no get() on it. The
    // field receives the resulting Lazy, not a BluetoothHelper.
    injectBluetoothManager(instance, DoubleCheck.lazy(bluetoothManagerProvider));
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
   * Injects an instance of {@link Lazy}
   *
   * @see ChangeEmailActivity.DataBinder#bluetoothManager
   */
  public static void injectBluetoothManager(ChangeEmailActivity.DataBinder instance, Lazy bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }
}
