/*
 * Fills five dependency fields of a SettingsActivity.DataBinder from Dagger providers. The
 * constructor or create stores one provider per field. injectMembers then calls get on each
 * provider in account, Bluetooth, resolver, module, settings order, and hands each value to a
 * static setter that writes one field. Each injectMembers call asks every provider again, so
 * whether instances are shared depends on the providers' own scoping.
 */
package com.ixvero.powercontrol.activity.tabs;

import com.go.away.nothing.interesing.here.AccountManager;
import com.go.away.nothing.interesing.here.BluetoothManager;
import dagger.MembersInjector;
import com.go.away.nothing.interesing.here.ModuleManager;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SettingsManager;
import dagger.Lazy;

public final class SettingsActivity_DataBinder_MembersInjector implements MembersInjector<SettingsActivity.DataBinder> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<Lazy> startupScreenResolverProvider;

  private final Provider<ModuleManager> moduleManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * Only the providers are kept here, and nothing is fetched until injectMembers runs, so building
   * the injector does not create any dependency.
   */
  public SettingsActivity_DataBinder_MembersInjector(
      Provider<AccountManager> accountManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<Lazy> startupScreenResolverProvider,
      Provider<ModuleManager> moduleManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.startupScreenResolverProvider = startupScreenResolverProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  /**
   * This static factory takes the same parameter order as the constructor and returns a fresh
   * injector on every call.
   */
  public static MembersInjector<SettingsActivity.DataBinder> create(Provider<AccountManager> accountManagerProvider, Provider<BluetoothManager> bluetoothManagerProvider, Provider<Lazy> startupScreenResolverProvider, Provider<ModuleManager> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider) {
    return new SettingsActivity_DataBinder_MembersInjector(accountManagerProvider, bluetoothManagerProvider, startupScreenResolverProvider, moduleManagerProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.DataBinder instance) {
    injectAccountManager(instance, accountManagerProvider.get());
    injectBluetoothManager(instance, bluetoothManagerProvider.get());
    // Unlike the pairing injector, this one does not wrap the resolver in DoubleCheck.lazy: the
    // provider's get runs now, and its result, already typed Lazy, is stored as is.
    injectStartupScreenResolver(instance, startupScreenResolverProvider.get());
    injectModuleManager(instance, moduleManagerProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectAccountManager(SettingsActivity.DataBinder instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectBluetoothManager(SettingsActivity.DataBinder instance, BluetoothManager bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  public static void injectModuleManager(SettingsActivity.DataBinder instance, ModuleManager moduleManager) {
    instance.moduleManager = moduleManager;
  }

  public static void injectSettingsManager(SettingsActivity.DataBinder instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  /**
   * Setters such as this write the field directly, so a test or other component can set one
   * dependency without supplying the rest.
   */
  public static void injectStartupScreenResolver(SettingsActivity.DataBinder instance, Lazy startupScreenResolver) {
    instance.startupScreenResolver = startupScreenResolver;
  }
}
