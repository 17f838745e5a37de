package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * AppModule is ContextModule: a new key store over the given key wrapper on every get().
 */
public final class AppModule_ProvideEncryptedStoreFactory implements Factory<VaultKeyStore> {
  private final Provider<Context> contextProvider;
  private final Provider<KeyWrapper> masterKeyProvider;

  public AppModule_ProvideEncryptedStoreFactory(Provider<Context> contextProvider, Provider<KeyWrapper> masterKeyProvider) {
    this.contextProvider = contextProvider;
    this.masterKeyProvider = masterKeyProvider;
  }

  @Override
  public VaultKeyStore get() {
    return provideEncryptedStore(contextProvider.get(), masterKeyProvider.get());
  }

  public static AppModule_ProvideEncryptedStoreFactory create(Provider<Context> contextProvider, Provider<KeyWrapper> masterKeyProvider) {
    return new AppModule_ProvideEncryptedStoreFactory(contextProvider, masterKeyProvider);
  }

  public static VaultKeyStore provideEncryptedStore(Context context, KeyWrapper masterKey) {
    return Preconditions.checkNotNullFromProvides(ContextModule.createSecureKeyStore(context, masterKey));
  }
}
