/*
 * Supplies the logging interceptor by calling HttpClientModule.provideLoggingInterceptor on each
 * get(), with the module as its only state. The static provideLoggingInterceptor makes that call
 * and turns a null result into a NullPointerException through checkNotNullFromProvides.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * A new logging interceptor on every get().
 */
public final class HttpClientModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final HttpClientModule module;

  public HttpClientModule_ProvideLoggingInterceptorFactory(HttpClientModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor(module);
  }

  public static HttpClientModule_ProvideLoggingInterceptorFactory create(HttpClientModule module) {
    return new HttpClientModule_ProvideLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(HttpClientModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLoggingInterceptor());
  }
}
