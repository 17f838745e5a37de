/*
 * Assigns PedalboxProSettingsActivity's factory field the provider stored at construction.
 * injectMembers calls no get(), so the activity decides when to obtain a value from it.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PedalboxProSettingsActivity_MembersInjector implements MembersInjector<PedalboxProSettingsActivity> {
  private final Provider factoryProvider;

  public PedalboxProSettingsActivity_MembersInjector(
      Provider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<PedalboxProSettingsActivity> create(
      Provider factoryProvider) {
    return new PedalboxProSettingsActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(PedalboxProSettingsActivity instance) {
    injectFactory(instance, factoryProvider);
  }

  /**
   * A null instance throws NullPointerException on the assignment. The provider itself is never
   * checked for null.
   */
  public static void injectFactory(PedalboxProSettingsActivity instance,
      Provider factory) {
    instance.factory = factory;
  }
}
