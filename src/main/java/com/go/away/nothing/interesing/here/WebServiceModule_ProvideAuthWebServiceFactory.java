/*
 * Supplies AuthWebService by running the module's provide method against a Retrofit taken from the
 * held provider on every get(). Nothing is cached, so each call builds a new service proxy.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * The AuthWebService interface, created by the given Retrofit.
 */
public final class WebServiceModule_ProvideAuthWebServiceFactory implements Factory<AuthWebService> {
  private final WebServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideAuthWebServiceFactory(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthWebService get() {
    // The module instance is shared across calls; only the Retrofit is fetched anew.
    return provideAuthWebService(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideAuthWebServiceFactory create(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideAuthWebServiceFactory(module, retrofitProvider);
  }

  public static AuthWebService provideAuthWebService(WebServiceModule module, Retrofit retrofit) {
    // A null from the module stops here with a NullPointerException instead of flowing into the
    // graph.
    return Preconditions.checkNotNullFromProvides(module.provideAuthWebService(retrofit));
  }
}
