/*
 * Dagger factory for AppKillManager: every get() pulls a Context from its provider and builds a
 * new manager, so sharing one instance is up to the component. newInstance builds one from a
 * Context already at hand.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppKillManager_Factory implements Factory<AppKillManager> {
  private final Provider<Context> contextProvider;

  public AppKillManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppKillManager get() {
    return newInstance(contextProvider.get());
  }

  public static AppKillManager_Factory create(Provider<Context> contextProvider) {
    return new AppKillManager_Factory(contextProvider);
  }

  public static AppKillManager newInstance(Context context) {
    return new AppKillManager(context);
  }
}
