/*
 * Captures a cr target, a yn1 context and a v20 argument at creation and, on each execute, passes
 * all three to cr.access$3300 and returns its result unchanged.
 */
package com.go.away.nothing.interesing.here;

final class DelegatingCallable implements nk1.a {
    private final v20 argument;
    private final yn1 context;
    private final cr target;

    private DelegatingCallable(cr target, yn1 context, v20 argument) {
        this.target = target;
        this.context = context;
        this.argument = argument;
    }

    public static nk1.a create(cr target, yn1 context, v20 argument) {
        return new DelegatingCallable(target, context, argument);
    }

    @Override
    public Object execute() {
        return cr.access$3300(this.target, this.context, this.argument);
    }
}
