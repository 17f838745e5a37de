/*
 * Supplies AccountWebService to the dependency graph by calling the module's provide method. get()
 * fetches a Retrofit from the held provider each time and passes it, with the module, to the
 * static provideAccountWebService, which rejects a null result.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.webservice.AccountWebService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * The AccountWebService interface, created by the given Retrofit.
 */
public final class WebServiceModule_ProvideAccountWebServiceFactory implements Factory<AccountWebService> {
  private final WebServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideAccountWebServiceFactory(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountWebService get() {
    return provideAccountWebService(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideAccountWebServiceFactory create(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideAccountWebServiceFactory(module, retrofitProvider);
  }

  public static AccountWebService provideAccountWebService(WebServiceModule module, Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, and
    // otherwise returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(module.provideAccountWebService(retrofit));
  }
}
