/*
 * Supplies the HttpUrl from the module's createBaseUrl on every get, with no dependencies of its
 * own; a null from the module becomes a NullPointerException.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.HttpUrl;

/**
 * The backend base URL.
 */
public final class NetworkModule_ProvideServerUrlFactory implements Factory<HttpUrl> {
  private final NetworkModule module;

  public NetworkModule_ProvideServerUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return provideServerUrl(module);
  }

  public static NetworkModule_ProvideServerUrlFactory create(NetworkModule module) {
    return new NetworkModule_ProvideServerUrlFactory(module);
  }

  public static HttpUrl provideServerUrl(NetworkModule module) {
    // The same call serves get and any caller that has the module but no factory.
    return Preconditions.checkNotNullFromProvides(module.createBaseUrl());
  }
}
