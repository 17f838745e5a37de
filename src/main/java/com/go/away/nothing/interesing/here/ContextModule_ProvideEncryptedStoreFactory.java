/*
 * Dagger factory for VaultKeyStore. Every get() resolves a Context and then a KeyWrapper, in
 * argument order, and passes both to ContextModule.createSecureKeyStore. Nothing is cached here,
 * so each call builds a new store. Whether the KeyWrapper is shared between calls depends on how
 * masterKeyProvider is bound. A null result throws NullPointerException through
 * checkNotNullFromProvides.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A new key store over the given key wrapper on every get().
 */
public final class ContextModule_ProvideEncryptedStoreFactory implements Factory<VaultKeyStore> {
  private final Provider<Context> contextProvider;
  private final Provider<KeyWrapper> masterKeyProvider;

  public ContextModule_ProvideEncryptedStoreFactory(Provider<Context> contextProvider, Provider<KeyWrapper> masterKeyProvider) {
    this.contextProvider = contextProvider;
    this.masterKeyProvider = masterKeyProvider;
  }

  @Override
  public VaultKeyStore get() {
    return provideEncryptedStore(contextProvider.get(), masterKeyProvider.get());
  }

  public static ContextModule_ProvideEncryptedStoreFactory create(Provider<Context> contextProvider, Provider<KeyWrapper> masterKeyProvider) {
    return new ContextModule_ProvideEncryptedStoreFactory(contextProvider, masterKeyProvider);
  }

  public static VaultKeyStore provideEncryptedStore(Context context, KeyWrapper masterKey) {
    return Preconditions.checkNotNullFromProvides(ContextModule.createSecureKeyStore(context, masterKey));
  }
}
