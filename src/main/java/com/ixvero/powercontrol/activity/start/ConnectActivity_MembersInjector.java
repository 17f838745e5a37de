package com.ixvero.powercontrol.activity.start;

import com.go.away.nothing.interesing.here.kn0;
import com.go.away.nothing.interesing.here.s21;

public final class ConnectActivity_MembersInjector implements kn0<ConnectActivity> {
  private final s21<ConnectViewModelFactory> factoryProvider;

  public ConnectActivity_MembersInjector(
      s21<ConnectViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static kn0<ConnectActivity> create(
      s21<ConnectViewModelFactory> factoryProvider) {
    return new ConnectActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ConnectActivity instance) {
    // Stores the holder unresolved, so no ConnectViewModelFactory is constructed at injection
    // time.
    injectFactory(instance, factoryProvider);
  }

  /**
   * The field must be typed as s21 to accept this assignment.
   */
  public static void injectFactory(ConnectActivity instance,
      s21<ConnectViewModelFactory> factory) {
    instance.factory = factory;
  }
}
