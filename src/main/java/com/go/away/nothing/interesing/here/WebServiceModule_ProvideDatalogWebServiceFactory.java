/*
 * Supplies DatalogWebService to injection. get() asks retrofitProvider for a Retrofit on every
 * call and passes it, with the module, to the static provideDatalogWebService, which delegates to
 * the module's method of the same name. Nothing is kept between calls, so each get() goes through
 * the module again.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.webservice.DatalogWebService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * The DatalogWebService interface, created by the given Retrofit.
 */
public final class WebServiceModule_ProvideDatalogWebServiceFactory implements Factory<DatalogWebService> {
  private final WebServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideDatalogWebServiceFactory(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DatalogWebService get() {
    return provideDatalogWebService(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideDatalogWebServiceFactory create(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideDatalogWebServiceFactory(module, retrofitProvider);
  }

  /**
   * Callers that already hold a Retrofit can use this directly. checkNotNullFromProvides throws a
   * NullPointerException if the module returns null.
   */
  public static DatalogWebService provideDatalogWebService(WebServiceModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideDatalogWebService(retrofit));
  }
}
