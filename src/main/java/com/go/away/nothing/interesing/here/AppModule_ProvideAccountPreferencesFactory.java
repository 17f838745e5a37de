package com.go.away.nothing.interesing.here;

import android.content.Context;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * AppModule is ContextModule: the resources the account repository reads.
 */
public final class AppModule_ProvideAccountPreferencesFactory implements Factory<Resources> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAccountPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideAccountPreferences(contextProvider.get());
  }

  public static AppModule_ProvideAccountPreferencesFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideAccountPreferencesFactory(contextProvider);
  }

  public static Resources provideAccountPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(ContextModule.getResources(context));
  }
}
