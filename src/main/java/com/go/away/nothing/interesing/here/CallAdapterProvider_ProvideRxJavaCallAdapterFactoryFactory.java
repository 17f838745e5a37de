/*
 * Dagger factory for the RxJavaCallAdapterFactory binding, which the combined call adapter factory
 * takes as input. Each get() calls module.rxJavaCallAdapterFactory anew through the static provide
 * method.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The Rx call adapter factory the error-mapping adapter wraps.
 */
public final class CallAdapterProvider_ProvideRxJavaCallAdapterFactoryFactory implements Factory<RxJavaCallAdapterFactory> {
  private final CallAdapterProvider module;

  public CallAdapterProvider_ProvideRxJavaCallAdapterFactoryFactory(CallAdapterProvider module) {
    this.module = module;
  }

  @Override
  public RxJavaCallAdapterFactory get() {
    return provideRxJavaCallAdapterFactory(module);
  }

  public static CallAdapterProvider_ProvideRxJavaCallAdapterFactoryFactory create(CallAdapterProvider module) {
    return new CallAdapterProvider_ProvideRxJavaCallAdapterFactoryFactory(module);
  }

  public static RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory(CallAdapterProvider module) {
    // A null from the module throws NullPointerException here instead of entering the graph.
    return Preconditions.checkNotNullFromProvides(module.rxJavaCallAdapterFactory());
  }
}
