/*
 * Creates UpdateAvailableNotifier for the dependency graph: get() takes the Context from the held
 * provider at that moment and passes it to newInstance. create or newInstance can be called
 * directly when a provider or a Context is already at hand.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A new UpdateAvailableNotifier on every get().
 */
public final class UpdateAvailableNotifier_Factory implements Factory<UpdateAvailableNotifier> {
  private final Provider<Context> contextProvider;

  public UpdateAvailableNotifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UpdateAvailableNotifier get() {
    return newInstance(contextProvider.get());
  }

  public static UpdateAvailableNotifier_Factory create(Provider<Context> contextProvider) {
    return new UpdateAvailableNotifier_Factory(contextProvider);
  }

  public static UpdateAvailableNotifier newInstance(Context context) {
    return new UpdateAvailableNotifier(context);
  }
}
