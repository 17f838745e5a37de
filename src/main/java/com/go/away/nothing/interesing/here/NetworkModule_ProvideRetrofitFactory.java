/*
 * Builds the Retrofit instance from four dependencies. Each is taken from its provider on every
 * get and passed to the module's createRetrofit in a fixed order: client, Gson, base URL, call
 * adapter factory. The static create and provideRetrofit let a component either keep this factory
 * or call the module directly with values it already has.
 */
package com.go.away.nothing.interesing.here;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * A new Retrofit on every get(); the component keeps one.
 */
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> httpClientProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<HttpUrl> serverUrlProvider;
  /**
   * Typed as CallAdapter.Factory; it goes in as the last argument of createRetrofit.
   */
  private final Provider<CallAdapter.Factory> converterFactoryProvider;

  public NetworkModule_ProvideRetrofitFactory(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider, Provider<HttpUrl> serverUrlProvider, Provider<CallAdapter.Factory> converterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
    this.serverUrlProvider = serverUrlProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Each provider is asked in argument order; if one throws, the later ones are not asked and no
    // Retrofit is built.
    return provideRetrofit(module, httpClientProvider.get(), gsonProvider.get(), serverUrlProvider.get(), converterFactoryProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(NetworkModule module, Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider, Provider<HttpUrl> serverUrlProvider, Provider<CallAdapter.Factory> converterFactoryProvider) {
    return new NetworkModule_ProvideRetrofitFactory(module, httpClientProvider, gsonProvider, serverUrlProvider, converterFactoryProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule module, OkHttpClient httpClient, Gson gson, HttpUrl serverUrl, CallAdapter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(module.createRetrofit(httpClient, gson, serverUrl, converterFactory));
  }
}
