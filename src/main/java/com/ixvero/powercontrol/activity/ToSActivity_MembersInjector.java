package com.ixvero.powercontrol.activity;

import com.go.away.nothing.interesing.here.kn0;
import com.go.away.nothing.interesing.here.s21;

public final class ToSActivity_MembersInjector implements kn0<ToSActivity> {
  private final s21<ToSViewModelFactory> factoryProvider;

  public ToSActivity_MembersInjector(s21<ToSViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static kn0<ToSActivity> create(s21<ToSViewModelFactory> factoryProvider) {
    return new ToSActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ToSActivity instance) {
    // Unlike the splash, connect, login and pairing injectors, this calls get() during injection,
    // so the activity receives a ready factory.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(ToSActivity instance, ToSViewModelFactory factory) {
    instance.factory = factory;
  }
}
