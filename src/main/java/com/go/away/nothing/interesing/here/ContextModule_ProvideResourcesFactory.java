/*
 * Dagger factory for Resources: each get() asks contextProvider for a Context and returns
 * ContextModule.getResources(context). The static provideResources does the same step without a
 * factory instance. Both reject a null result with NullPointerException from
 * checkNotNullFromProvides, so injection fails at once instead of passing null on.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The resources the account repository reads.
 */
public final class ContextModule_ProvideResourcesFactory implements Factory<Resources> {
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(contextProvider.get());
  }

  public static ContextModule_ProvideResourcesFactory create(Provider<Context> contextProvider) {
    return new ContextModule_ProvideResourcesFactory(contextProvider);
  }

  public static Resources provideResources(Context context) {
    return Preconditions.checkNotNullFromProvides(ContextModule.getResources(context));
  }
}
