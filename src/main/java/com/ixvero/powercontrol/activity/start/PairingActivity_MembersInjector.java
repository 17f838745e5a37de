/*
 * Stores the Provider for a PairingActivity's ViewModelProvider.Factory on the activity as is,
 * without resolving it. Injection therefore creates no factory, and the activity calls get()
 * itself when it needs one.
 */
package com.ixvero.powercontrol.activity.start;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PairingActivity_MembersInjector implements MembersInjector<PairingActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public PairingActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<PairingActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new PairingActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(PairingActivity instance) {
    // Each PairingActivity injected by this instance receives the identical Provider; sharing or
    // recreating the factory is decided by that Provider.
    injectFactory(instance, factoryProvider);
  }

  /**
   * The field must be typed as Provider to accept this assignment.
   */
  public static void injectFactory(PairingActivity instance,
      Provider<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
