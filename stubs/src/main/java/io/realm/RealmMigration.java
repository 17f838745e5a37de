// Stand-in for Realm written for this project: upgrade step of a stored schema (the in-memory store always starts at the current version).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
