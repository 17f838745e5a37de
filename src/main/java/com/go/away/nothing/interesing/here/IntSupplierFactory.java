/*
 * Provider that reads the current value from a ValueModule.Source on every get call and returns it
 * as an Integer. It caches nothing.
 */
package com.go.away.nothing.interesing.here;

public final class IntSupplierFactory implements Provider {
    private final ValueModule.Source source;

    public IntSupplierFactory(ValueModule.Source source) {
        this.source = source;
    }

    public static IntSupplierFactory of(ValueModule.Source source) {
        return new IntSupplierFactory(source);
    }

    @Override
    public Integer get() {
        return this.source.getValue();
    }
}
