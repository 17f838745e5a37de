package com.ixvero.powercontrol.activity.start;

import com.go.away.nothing.interesing.here.kn0;
import com.go.away.nothing.interesing.here.s21;

public final class LoginActivity_MembersInjector implements kn0<LoginActivity> {
  private final s21<LoginViewModelFactory> factoryProvider;

  public LoginActivity_MembersInjector(s21<LoginViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static kn0<LoginActivity> create(
      s21<LoginViewModelFactory> factoryProvider) {
    return new LoginActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Stores the holder rather than a built LoginViewModelFactory, so nothing is constructed
    // during injection.
    injectFactory(instance, factoryProvider);
  }

  /**
   * The field must be typed as s21 to accept this assignment.
   */
  public static void injectFactory(
      LoginActivity instance,
      s21<LoginViewModelFactory> factory) {
    instance.factory = factory;
  }
}
