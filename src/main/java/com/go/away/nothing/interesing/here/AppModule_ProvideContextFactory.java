package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * AppModule is ContextModule: the context the component was built with.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final ContextModule module;

  public AppModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static AppModule_ProvideContextFactory create(ContextModule module) {
    return new AppModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ContextModule module) {
    return Preconditions.checkNotNullFromProvides(module.getContext());
  }
}
