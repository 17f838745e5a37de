/*
 * Dagger factory for KeyWrapper. get() takes the Context from contextProvider and returns
 * ContextModule.createVault(context), with no caching of its own. checkNotNullFromProvides turns a
 * null result into NullPointerException, so every wrapper this factory returns is non-null.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A new key wrapper on every get().
 */
public final class ContextModule_ProvideMasterKeyFactory implements Factory<KeyWrapper> {
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideMasterKeyFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyWrapper get() {
    return provideMasterKey(contextProvider.get());
  }

  public static ContextModule_ProvideMasterKeyFactory create(Provider<Context> contextProvider) {
    return new ContextModule_ProvideMasterKeyFactory(contextProvider);
  }

  public static KeyWrapper provideMasterKey(Context context) {
    return Preconditions.checkNotNullFromProvides(ContextModule.createVault(context));
  }
}
