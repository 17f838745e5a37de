/*
 * Provides EventWebservice. get() fetches a Retrofit from retrofitProvider at call time and routes
 * it through the static provideEventWebservice to the module; checkNotNullFromProvides rejects a
 * null result. No result is cached here.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.webservice.EventWebservice;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * The EventWebservice interface, created by the given Retrofit.
 */
public final class WebServiceModule_ProvideEventWebserviceFactory implements Factory<EventWebservice> {
  private final WebServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideEventWebserviceFactory(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventWebservice get() {
    return provideEventWebservice(module, retrofitProvider.get());
  }

  /**
   * create() only wraps its arguments; no Retrofit is requested until the first get().
   */
  public static WebServiceModule_ProvideEventWebserviceFactory create(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideEventWebserviceFactory(module, retrofitProvider);
  }

  public static EventWebservice provideEventWebservice(WebServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideEventWebservice(retrofit));
  }
}
