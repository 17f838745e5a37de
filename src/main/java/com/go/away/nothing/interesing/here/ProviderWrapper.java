/*
 * Wraps a Provider so each get call takes a new value from it, casts that value to ResultSource
 * and returns it in a new ResultHolder.
 */
package com.go.away.nothing.interesing.here;

public final class ProviderWrapper implements Provider {
  private final Provider provider;

  public ProviderWrapper(Provider provider) {
    this.provider = provider;
  }

  public static ProviderWrapper create(Provider provider) {
    return new ProviderWrapper(provider);
  }

  @Override
  public ResultHolder get() {
    return new ResultHolder((ResultSource) this.provider.get());
  }
}
