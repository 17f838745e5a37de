/*
 * Exception whose message lists the cycle's elements, e.g. a list [A, B, A] yields "Dependency
 * cycle detected: [A, B, A]"; a null list throws NullPointerException.
 */
package com.go.away.nothing.interesing.here;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends bs {
    private final List dependencies;

    public DependencyCycleException(List list) {
        super("Dependency cycle detected: " + Arrays.toString(list.toArray()));
        this.dependencies = list;
    }
}
