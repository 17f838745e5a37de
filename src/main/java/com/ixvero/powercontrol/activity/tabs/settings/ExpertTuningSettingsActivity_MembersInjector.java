/*
 * Sets the factory field of ExpertTuningSettingsActivity to the provider given at construction. No
 * get() is called, so the activity controls when a value is produced.
 */
package com.ixvero.powercontrol.activity.tabs.settings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExpertTuningSettingsActivity_MembersInjector implements MembersInjector<ExpertTuningSettingsActivity> {
  private final Provider factoryProvider;

  public ExpertTuningSettingsActivity_MembersInjector(
      Provider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ExpertTuningSettingsActivity> create(
      Provider factoryProvider) {
    return new ExpertTuningSettingsActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ExpertTuningSettingsActivity instance) {
    injectFactory(instance, factoryProvider);
  }

  /**
   * The field must accept a raw Provider and be visible to this class, because it is assigned
   * directly.
   */
  public static void injectFactory(ExpertTuningSettingsActivity instance,
      Provider factory) {
    instance.factory = factory;
  }
}
