package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * AppModule is ContextModule: a new key wrapper on every get().
 */
public final class AppModule_ProvideMasterKeyFactory implements Factory<KeyWrapper> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideMasterKeyFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyWrapper get() {
    return provideMasterKey(contextProvider.get());
  }

  public static AppModule_ProvideMasterKeyFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideMasterKeyFactory(contextProvider);
  }

  public static KeyWrapper provideMasterKey(Context context) {
    return Preconditions.checkNotNullFromProvides(ContextModule.createVault(context));
  }
}
