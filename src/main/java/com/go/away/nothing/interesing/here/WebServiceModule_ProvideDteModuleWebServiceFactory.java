/*
 * Hands out DteModuleWebService for injection. Each get() pulls a Retrofit from retrofitProvider,
 * and the static provideDteModuleWebService passes it to the module's own
 * provideDteModuleWebService. The factory stores only the module and the provider, so every get()
 * calls the module once more.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * The DteModuleWebService interface, created by the given Retrofit.
 */
public final class WebServiceModule_ProvideDteModuleWebServiceFactory implements Factory<DteModuleWebService> {
  private final WebServiceModule module;
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideDteModuleWebServiceFactory(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DteModuleWebService get() {
    return provideDteModuleWebService(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideDteModuleWebServiceFactory create(WebServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideDteModuleWebServiceFactory(module, retrofitProvider);
  }

  public static DteModuleWebService provideDteModuleWebService(WebServiceModule module, Retrofit retrofit) {
    // A null from the module stops here with a NullPointerException from checkNotNullFromProvides
    // and never reaches the requester.
    return Preconditions.checkNotNullFromProvides(module.provideDteModuleWebService(retrofit));
  }
}
