/*
 * Builds a new AccountRepository on every get. The web services and both SharedPreferences are
 * resolved from their providers at that moment, while realmProvider is handed on unresolved and
 * resourcesProvider is wrapped so it is resolved at most once per repository. create builds the
 * factory from providers, and newInstance lets a caller construct the repository from values it
 * already holds.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import android.content.res.Resources;
import com.ixvero.powercontrol.internal.webservice.AccountWebService;
import com.ixvero.powercontrol.internal.webservice.AuthWebService;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import io.realm.Realm;
import javax.inject.Provider;

/**
 * The realm provider is passed on itself and the resources as a Lazy.
 */
public final class AccountRepository_Factory implements Factory<AccountRepository> {
  private final Provider<AuthWebService> authWebServiceProvider;
  private final Provider<AccountWebService> accountWebServiceProvider;
  private final Provider<Realm> realmProvider;
  /**
   * Two providers share the type Provider<SharedPreferences>, so only argument position tells
   * secure from shared. Swapping them in a call still compiles.
   */
  private final Provider<SharedPreferences> securePreferencesProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Resources> resourcesProvider;

  public AccountRepository_Factory(Provider<AuthWebService> authWebServiceProvider, Provider<AccountWebService> accountWebServiceProvider, Provider<Realm> realmProvider, Provider<SharedPreferences> securePreferencesProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Resources> resourcesProvider) {
    this.authWebServiceProvider = authWebServiceProvider;
    this.accountWebServiceProvider = accountWebServiceProvider;
    this.realmProvider = realmProvider;
    this.securePreferencesProvider = securePreferencesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public AccountRepository get() {
    // DoubleCheck.lazy returns a new Lazy on each call here, so the cached Resources is per
    // repository. resourcesProvider is not called until that Lazy's get.
    return newInstance(authWebServiceProvider.get(), accountWebServiceProvider.get(), realmProvider, securePreferencesProvider.get(), sharedPreferencesProvider.get(), DoubleCheck.lazy(resourcesProvider));
  }

  public static AccountRepository_Factory create(Provider<AuthWebService> authWebServiceProvider, Provider<AccountWebService> accountWebServiceProvider, Provider<Realm> realmProvider, Provider<SharedPreferences> securePreferencesProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Resources> resourcesProvider) {
    return new AccountRepository_Factory(authWebServiceProvider, accountWebServiceProvider, realmProvider, securePreferencesProvider, sharedPreferencesProvider, resourcesProvider);
  }

  /**
   * Argument order follows the AccountRepository constructor exactly, with the two
   * SharedPreferences in secure-then-shared order.
   */
  public static AccountRepository newInstance(AuthWebService authWebService, AccountWebService accountWebService, Provider<Realm> realm, SharedPreferences securePreferences, SharedPreferences sharedPreferences, Lazy<Resources> resources) {
    return new AccountRepository(authWebService, accountWebService, realm, securePreferences, sharedPreferences, resources);
  }
}
