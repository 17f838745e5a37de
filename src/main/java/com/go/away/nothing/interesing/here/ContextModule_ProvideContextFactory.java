/*
 * Dagger factory that supplies the Context held by one ContextModule instance. Both get and the
 * static provideContext return module.getContext(). checkNotNullFromProvides throws
 * NullPointerException if that is null, so an injected Context is never null.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The context the component was built with.
 */
public final class ContextModule_ProvideContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextModule_ProvideContextFactory create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ContextModule module) {
    return Preconditions.checkNotNullFromProvides(module.getContext());
  }
}
