package com.ixvero.powercontrol.activity.tabs.settings.account;

import dagger.internal.DoubleCheck;
import com.go.away.nothing.interesing.here.AccountRepository;
import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.Lazy;

/**
 * {@link ChangePasswordActivity.DataBinder}
 */
public final class ChangePasswordActivity_DataBinder_MembersInjector implements MembersInjector {
  private final Provider accountManagerProvider;

  private final Provider bluetoothManagerProvider;

  /**
   * The parameter order is account, then bluetooth, the reverse of the ChangeEmailActivity
   * injector. Both are Provider, so a swap compiles and only fails at runtime.
   */
  public ChangePasswordActivity_DataBinder_MembersInjector(Provider accountManagerProvider,
      Provider bluetoothManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  public static MembersInjector create(Provider accountManagerProvider,
      Provider bluetoothManagerProvider) {
    return new ChangePasswordActivity_DataBinder_MembersInjector(accountManagerProvider, bluetoothManagerProvider);
  }

  public void injectMembers(Object instance) {
    injectMembers((ChangePasswordActivity.DataBinder) instance);
  }

  public void injectMembers(ChangePasswordActivity.DataBinder instance) {
    // The account is resolved right away. The bluetooth provider is wrapped with
    // DoubleCheck.lazy, and this method calls no get() on it.
    injectAccountManager(instance, (AccountRepository) accountManagerProvider.get());
    injectBluetoothManager(instance, DoubleCheck.lazy(bluetoothManagerProvider));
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
   * Injects an instance of {@link Lazy}
   *
   * @see ChangePasswordActivity.DataBinder#bluetoothManager
   */
  public static void injectBluetoothManager(ChangePasswordActivity.DataBinder instance, Lazy bluetoothManager) {
    // The field named bluetoothManager holds the wrapped Lazy.
    instance.bluetoothManager = bluetoothManager;
  }
}
