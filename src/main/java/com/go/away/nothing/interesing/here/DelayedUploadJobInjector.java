/*
 * Dagger members injector that fills the api and realm fields of DelayedUploadJob. injectMembers
 * resolves the web service once, at injection time, but stores the Realm provider itself. The job
 * can then open a Realm when it runs and on the thread it runs on, since Realm instances are
 * confined to the thread that opened them.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.update.DelayedUploadJob;
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService;
import dagger.MembersInjector;
import io.realm.Realm;
import javax.inject.Provider;

/**
 * Fills DelayedUploadJob; realm is stored as a provider.
 */
public final class DelayedUploadJobInjector implements MembersInjector<DelayedUploadJob> {
  private final Provider<DteModuleWebService> apiProvider;
  private final Provider<Realm> realmProvider;

  public DelayedUploadJobInjector(Provider<DteModuleWebService> apiProvider, Provider<Realm> realmProvider) {
    this.apiProvider = apiProvider;
    this.realmProvider = realmProvider;
  }

  public static MembersInjector<DelayedUploadJob> create(Provider<DteModuleWebService> apiProvider, Provider<Realm> realmProvider) {
    return new DelayedUploadJobInjector(apiProvider, realmProvider);
  }

  @Override
  public void injectMembers(DelayedUploadJob instance) {
    injectApi(instance, apiProvider.get());
    injectRealm(instance, realmProvider);
  }

  /**
   * The static inject methods write straight to the job's fields from another package, so those
   * fields have to stay public.
   */
  public static void injectApi(DelayedUploadJob instance, DteModuleWebService api) {
    instance.api = api;
  }

  public static void injectRealm(DelayedUploadJob instance, Provider<Realm> realm) {
    instance.realm = realm;
  }
}
