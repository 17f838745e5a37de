/*
 * Dagger factory for the encrypted SharedPreferences. get() resolves a Context first and then a
 * VaultKeyStore, since Java evaluates arguments left to right, and hands both to
 * ContextModule.createEncryptedPreferences. The factory holds no instance, so each get() opens a
 * fresh preferences object and pulls a store, with whatever that store depends on, from its
 * provider again. A null result throws NullPointerException from checkNotNullFromProvides.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The encrypted preferences, opened anew on every get().
 */
public final class ContextModule_ProvideSecurePreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;
  private final Provider<VaultKeyStore> encryptedStoreProvider;

  public ContextModule_ProvideSecurePreferencesFactory(Provider<Context> contextProvider, Provider<VaultKeyStore> encryptedStoreProvider) {
    this.contextProvider = contextProvider;
    this.encryptedStoreProvider = encryptedStoreProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSecurePreferences(contextProvider.get(), encryptedStoreProvider.get());
  }

  public static ContextModule_ProvideSecurePreferencesFactory create(Provider<Context> contextProvider, Provider<VaultKeyStore> encryptedStoreProvider) {
    return new ContextModule_ProvideSecurePreferencesFactory(contextProvider, encryptedStoreProvider);
  }

  public static SharedPreferences provideSecurePreferences(Context context, VaultKeyStore encryptedStore) {
    return Preconditions.checkNotNullFromProvides(ContextModule.createEncryptedPreferences(context, encryptedStore));
  }
}
