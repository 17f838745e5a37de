/*
 * Gives SettingsActivity its factory field by assigning the raw provider held since construction,
 * which leaves any resolving of a value to the activity.
 */
package com.ixvero.powercontrol.activity.tabs;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider factoryProvider;

  public SettingsActivity_MembersInjector(Provider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider factoryProvider) {
    return new SettingsActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectFactory(instance, factoryProvider);
  }

  /**
   * factory cannot be private in SettingsActivity, because this class in the same package writes
   * it directly.
   */
  public static void injectFactory(SettingsActivity instance, Provider factory) {
    instance.factory = factory;
  }
}
