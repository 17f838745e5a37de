package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * AppStateMonitor is AppKillManager.
 */
public final class AppStateMonitor_Factory implements Factory<AppKillManager> {
  private final Provider<Context> contextProvider;

  public AppStateMonitor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppKillManager get() {
    return newInstance(contextProvider.get());
  }

  public static AppStateMonitor_Factory create(Provider<Context> contextProvider) {
    return new AppStateMonitor_Factory(contextProvider);
  }

  public static AppKillManager newInstance(Context context) {
    return new AppKillManager(context);
  }
}
