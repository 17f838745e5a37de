package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * ConverterModule is CallAdapterProvider: the Rx call adapter factory the error-mapping adapter wraps.
 */
public final class ConverterModule_ProvideDateFormatFactory implements Factory<RxJavaCallAdapterFactory> {
  private final CallAdapterProvider module;

  public ConverterModule_ProvideDateFormatFactory(CallAdapterProvider module) {
    this.module = module;
  }

  @Override
  public RxJavaCallAdapterFactory get() {
    return provideDateFormat(module);
  }

  public static ConverterModule_ProvideDateFormatFactory create(CallAdapterProvider module) {
    return new ConverterModule_ProvideDateFormatFactory(module);
  }

  public static RxJavaCallAdapterFactory provideDateFormat(CallAdapterProvider module) {
    return Preconditions.checkNotNullFromProvides(module.rxJavaCallAdapterFactory());
  }
}
