// Stand-in for Realm written for this project: sort order of a query.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
