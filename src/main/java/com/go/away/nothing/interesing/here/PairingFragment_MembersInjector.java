/*
 * Because the field gets a provider, the fragment calls get itself at the time it needs a
 * ViewModelProvider.Factory, and injectMembers does nothing beyond the field write.
 */
package com.go.away.nothing.interesing.here;

import androidx.lifecycle.ViewModelProvider;
import com.ixvero.powercontrol.fragment.start.PairingFragment;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Stores the factory provider unresolved.
 */
public final class PairingFragment_MembersInjector implements MembersInjector<PairingFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public PairingFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<PairingFragment> create(Provider<ViewModelProvider.Factory> factoryProvider) {
    return new PairingFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(PairingFragment instance) {
    injectFactory(instance, factoryProvider);
  }

  public static void injectFactory(PairingFragment instance, Provider<ViewModelProvider.Factory> factory) {
    // The field must be typed Provider<ViewModelProvider.Factory> and reachable from this package
    // for this assignment to compile.
    instance.factory = factory;
  }
}
