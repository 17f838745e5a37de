/*
 * Dagger members injector for ConnectFragment: injectMembers writes the ViewModelProvider.Factory
 * provider into the fragment's factory field.
 */
package com.go.away.nothing.interesing.here;

import androidx.lifecycle.ViewModelProvider;
import com.ixvero.powercontrol.fragment.start.ConnectFragment;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Stores the factory provider unresolved.
 */
public final class ConnectFragment_MembersInjector implements MembersInjector<ConnectFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public ConnectFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ConnectFragment> create(Provider<ViewModelProvider.Factory> factoryProvider) {
    return new ConnectFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ConnectFragment instance) {
    injectFactory(instance, factoryProvider);
  }

  public static void injectFactory(ConnectFragment instance, Provider<ViewModelProvider.Factory> factory) {
    // The Provider itself is stored, not its value, so the fragment decides when and how often to
    // call get(); the field's type must accept a Provider.
    instance.factory = factory;
  }
}
