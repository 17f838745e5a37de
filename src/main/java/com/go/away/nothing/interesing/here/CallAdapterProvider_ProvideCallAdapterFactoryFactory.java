/*
 * Dagger factory for the CallAdapter.Factory binding. Each get() pulls a fresh value from both
 * providers, the Rx factory before Gson, and hands them to module.create. The static create builds
 * this factory from its providers, while provideCallAdapterFactory is the direct entry point that
 * takes already resolved values and skips the providers.
 */
package com.go.away.nothing.interesing.here;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The call adapter factory Retrofit is built with.
 */
public final class CallAdapterProvider_ProvideCallAdapterFactoryFactory implements Factory<CallAdapter.Factory> {
  private final CallAdapterProvider module;
  private final Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;
  private final Provider<Gson> gsonProvider;

  public CallAdapterProvider_ProvideCallAdapterFactoryFactory(CallAdapterProvider module, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.rxJavaCallAdapterFactoryProvider = rxJavaCallAdapterFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CallAdapter.Factory get() {
    return provideCallAdapterFactory(module, rxJavaCallAdapterFactoryProvider.get(), gsonProvider.get());
  }

  public static CallAdapterProvider_ProvideCallAdapterFactoryFactory create(CallAdapterProvider module, Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider, Provider<Gson> gsonProvider) {
    return new CallAdapterProvider_ProvideCallAdapterFactoryFactory(module, rxJavaCallAdapterFactoryProvider, gsonProvider);
  }

  public static CallAdapter.Factory provideCallAdapterFactory(CallAdapterProvider module, RxJavaCallAdapterFactory rxJavaCallAdapterFactory, Gson gson) {
    // checkNotNullFromProvides throws NullPointerException when module.create returns null, so
    // this path never returns a null CallAdapter.Factory.
    return Preconditions.checkNotNullFromProvides(module.create(rxJavaCallAdapterFactory, gson));
  }
}
