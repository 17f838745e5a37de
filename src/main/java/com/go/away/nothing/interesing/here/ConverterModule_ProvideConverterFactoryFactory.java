package com.go.away.nothing.interesing.here;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * ConverterModule is CallAdapterProvider: the call adapter factory Retrofit is built with.
 */
public final class ConverterModule_ProvideConverterFactoryFactory implements Factory<CallAdapter.Factory> {
  private final CallAdapterProvider module;
  private final Provider<RxJavaCallAdapterFactory> dateFormatProvider;
  private final Provider<Gson> gsonProvider;

  public ConverterModule_ProvideConverterFactoryFactory(CallAdapterProvider module, Provider<RxJavaCallAdapterFactory> dateFormatProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.dateFormatProvider = dateFormatProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CallAdapter.Factory get() {
    return provideConverterFactory(module, dateFormatProvider.get(), gsonProvider.get());
  }

  public static ConverterModule_ProvideConverterFactoryFactory create(CallAdapterProvider module, Provider<RxJavaCallAdapterFactory> dateFormatProvider, Provider<Gson> gsonProvider) {
    return new ConverterModule_ProvideConverterFactoryFactory(module, dateFormatProvider, gsonProvider);
  }

  public static CallAdapter.Factory provideConverterFactory(CallAdapterProvider module, RxJavaCallAdapterFactory dateFormat, Gson gson) {
    return Preconditions.checkNotNullFromProvides(module.create(dateFormat, gson));
  }
}
