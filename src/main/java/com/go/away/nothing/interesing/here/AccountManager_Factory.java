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
 * AccountManager is AccountRepository. The realm provider is passed on itself and the resources as a Lazy.
 */
public final class AccountManager_Factory implements Factory<AccountRepository> {
  private final Provider<AuthWebService> authWebServiceProvider;
  private final Provider<AccountWebService> accountWebServiceProvider;
  private final Provider<Realm> realmProvider;
  private final Provider<SharedPreferences> securePreferencesProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<Resources> accountPreferencesProvider;

  public AccountManager_Factory(Provider<AuthWebService> authWebServiceProvider, Provider<AccountWebService> accountWebServiceProvider, Provider<Realm> realmProvider, Provider<SharedPreferences> securePreferencesProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Resources> accountPreferencesProvider) {
    this.authWebServiceProvider = authWebServiceProvider;
    this.accountWebServiceProvider = accountWebServiceProvider;
    this.realmProvider = realmProvider;
    this.securePreferencesProvider = securePreferencesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.accountPreferencesProvider = accountPreferencesProvider;
  }

  @Override
  public AccountRepository get() {
    return newInstance(authWebServiceProvider.get(), accountWebServiceProvider.get(), realmProvider, securePreferencesProvider.get(), sharedPreferencesProvider.get(), DoubleCheck.lazy(accountPreferencesProvider));
  }

  public static AccountManager_Factory create(Provider<AuthWebService> authWebServiceProvider, Provider<AccountWebService> accountWebServiceProvider, Provider<Realm> realmProvider, Provider<SharedPreferences> securePreferencesProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<Resources> accountPreferencesProvider) {
    return new AccountManager_Factory(authWebServiceProvider, accountWebServiceProvider, realmProvider, securePreferencesProvider, sharedPreferencesProvider, accountPreferencesProvider);
  }

  public static AccountRepository newInstance(AuthWebService authWebService, AccountWebService accountWebService, Provider<Realm> realm, SharedPreferences securePreferences, SharedPreferences sharedPreferences, Lazy<Resources> accountPreferences) {
    return new AccountRepository(authWebService, accountWebService, realm, securePreferences, sharedPreferences, accountPreferences);
  }
}
