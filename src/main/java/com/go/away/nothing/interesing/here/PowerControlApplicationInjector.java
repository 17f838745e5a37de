/*
 * Injects the application's appKillManager field with the Provider itself rather than an
 * AppKillManager, so an instance is only obtained when the application calls get() on it.
 * injectMembers must run before that field is read.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.PowerControlApplication;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Gives the application the provider of its AppKillManager (Dagger name AppStateMonitor).
 */
public final class PowerControlApplicationInjector implements MembersInjector<PowerControlApplication> {
  private final Provider<AppKillManager> appStateMonitorProvider;

  public PowerControlApplicationInjector(Provider<AppKillManager> appStateMonitorProvider) {
    this.appStateMonitorProvider = appStateMonitorProvider;
  }

  public static MembersInjector<PowerControlApplication> create(Provider<AppKillManager> appStateMonitorProvider) {
    return new PowerControlApplicationInjector(appStateMonitorProvider);
  }

  @Override
  public void injectMembers(PowerControlApplication instance) {
    injectAppStateMonitor(instance, appStateMonitorProvider);
  }

  public static void injectAppStateMonitor(PowerControlApplication instance, Provider<AppKillManager> appStateMonitor) {
    // This is a direct field write from another package, so appKillManager must stay public and
    // non-final in PowerControlApplication.
    instance.appKillManager = appStateMonitor;
  }
}
