/*
 * Hands out auth interceptors through HttpClientModule.provideAuthInterceptor. The constructor and
 * create only store the module and the two providers. The static provideAuthInterceptor does the
 * work and is what get() calls. It passes the module's result through
 * Preconditions.checkNotNullFromProvides, so a null from the module becomes a NullPointerException
 * instead of reaching the HTTP client.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A new auth interceptor over the secure preferences on every get().
 */
public final class HttpClientModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final HttpClientModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<SharedPreferences> securePreferencesProvider;

  public HttpClientModule_ProvideAuthInterceptorFactory(HttpClientModule module, Provider<Gson> gsonProvider, Provider<SharedPreferences> securePreferencesProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.securePreferencesProvider = securePreferencesProvider;
  }

  @Override
  public AuthInterceptor get() {
    // The providers are asked at each get(), never at construction, so building the factory does
    // not yet need Gson or the preferences.
    return provideAuthInterceptor(module, gsonProvider.get(), securePreferencesProvider.get());
  }

  public static HttpClientModule_ProvideAuthInterceptorFactory create(HttpClientModule module, Provider<Gson> gsonProvider, Provider<SharedPreferences> securePreferencesProvider) {
    return new HttpClientModule_ProvideAuthInterceptorFactory(module, gsonProvider, securePreferencesProvider);
  }

  public static AuthInterceptor provideAuthInterceptor(HttpClientModule module, Gson gson, SharedPreferences securePreferences) {
    return Preconditions.checkNotNullFromProvides(module.provideAuthInterceptor(gson, securePreferences));
  }
}
