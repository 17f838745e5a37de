package com.ixvero.powercontrol.activity.start;

import com.go.away.nothing.interesing.here.kn0;
import com.go.away.nothing.interesing.here.s21;

public final class PairingActivity_MembersInjector implements kn0<PairingActivity> {
  private final s21<PairingViewModelFactory> factoryProvider;

  public PairingActivity_MembersInjector(
      s21<PairingViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static kn0<PairingActivity> create(
      s21<PairingViewModelFactory> factoryProvider) {
    return new PairingActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(PairingActivity instance) {
    // Stores the holder unresolved, so no PairingViewModelFactory is constructed at injection
    // time.
    injectFactory(instance, factoryProvider);
  }

  /**
   * The field must be typed as s21 to accept this assignment.
   */
  public static void injectFactory(PairingActivity instance,
      s21<PairingViewModelFactory> factory) {
    instance.factory = factory;
  }
}
