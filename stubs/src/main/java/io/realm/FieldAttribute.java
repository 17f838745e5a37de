// Stand-in for Realm written for this project: attributes of a schema field.
package io.realm;

public enum FieldAttribute {
    REQUIRED,
    PRIMARY_KEY
}
