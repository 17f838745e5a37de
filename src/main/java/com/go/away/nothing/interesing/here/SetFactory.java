/*
 * Supplier that passes its stored Set to AppComponent.access$3400 on every get call and returns
 * whatever that produces.
 */
package com.go.away.nothing.interesing.here;

import java.util.Set;

final class SetFactory implements InstanceSupplier {
    private final Set values;

    private SetFactory(Set values) {
        this.values = values;
    }

    public static InstanceSupplier of(Set values) {
        return new SetFactory(values);
    }

    @Override
    public Object get() {
        return AppComponent.access$3400(this.values);
    }
}
