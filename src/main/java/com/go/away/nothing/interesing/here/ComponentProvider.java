/*
 * Adapts another Provider. Each get call fetches a fresh value from the wrapped provider, casts it
 * to ComponentSource and wraps it in a new ComponentHandle.
 */
package com.go.away.nothing.interesing.here;

public final class ComponentProvider implements Provider {
    private final Provider provider;

    public ComponentProvider(Provider provider) {
        this.provider = provider;
    }

    public static ComponentProvider of(Provider provider) {
        return new ComponentProvider(provider);
    }

    @Override
    public ComponentHandle get() {
        return new ComponentHandle(((ComponentSource)this.provider.get()));
    }
}
