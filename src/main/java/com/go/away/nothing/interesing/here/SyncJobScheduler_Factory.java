/*
 * Supplies SyncJobScheduler instances to the dependency graph: get() takes a Context from the held
 * provider on each call and hands it to newInstance, while the static create and newInstance let
 * callers build the factory or the object directly.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A new SyncJobScheduler on every get().
 */
public final class SyncJobScheduler_Factory implements Factory<SyncJobScheduler> {
  private final Provider<Context> contextProvider;

  public SyncJobScheduler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncJobScheduler get() {
    return newInstance(contextProvider.get());
  }

  public static SyncJobScheduler_Factory create(Provider<Context> contextProvider) {
    return new SyncJobScheduler_Factory(contextProvider);
  }

  public static SyncJobScheduler newInstance(Context context) {
    return new SyncJobScheduler(context);
  }
}
