package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A new ScriptStore on every get().
 */
public final class ScriptStore_Factory implements Factory<ScriptStore> {
  private final Provider<Context> contextProvider;

  public ScriptStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ScriptStore get() {
    return newInstance(contextProvider.get());
  }

  public static ScriptStore_Factory create(Provider<Context> contextProvider) {
    return new ScriptStore_Factory(contextProvider);
  }

  public static ScriptStore newInstance(Context context) {
    return new ScriptStore(context);
  }
}
