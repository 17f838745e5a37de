/*
 * Hands a LoginActivity the Provider for its ViewModelProvider.Factory without calling get(), so
 * injection itself never builds a factory. The activity resolves it later, when and as often as it
 * chooses.
 */
package com.ixvero.powercontrol.activity.start;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public LoginActivity_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new LoginActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The same stored Provider goes to every LoginActivity injected through this instance; what
    // its get() yields is up to that Provider.
    injectFactory(instance, factoryProvider);
  }

  /**
   * The field must be typed as Provider to accept this assignment.
   */
  public static void injectFactory(
      LoginActivity instance,
      Provider<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
