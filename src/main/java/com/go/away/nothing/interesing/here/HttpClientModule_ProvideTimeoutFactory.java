/*
 * Supplies the HTTP timeout from HttpClientModule.provideTimeout as a boxed Long on every get().
 * The static provideTimeout makes the call and checks that the result is not null.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The HTTP timeout in seconds.
 */
public final class HttpClientModule_ProvideTimeoutFactory implements Factory<Long> {
  private final HttpClientModule module;

  public HttpClientModule_ProvideTimeoutFactory(HttpClientModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return provideTimeout(module);
  }

  public static HttpClientModule_ProvideTimeoutFactory create(HttpClientModule module) {
    return new HttpClientModule_ProvideTimeoutFactory(module);
  }

  public static Long provideTimeout(HttpClientModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideTimeout());
  }
}
