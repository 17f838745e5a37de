// Stand-in for Realm written for this project: names the store (directory + name) that Realm.getInstance opens.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File directory;
    private final String name;
    /**
     * Nothing reads schemaVersion or migration, so no migration ever runs, unlike Realm, which
     * migrates a file stored at a lower schema version.
     */
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        directory = builder.directory;
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    String getPath() {
        return new File(directory, name).getPath();
    }

    public static class Builder {
        private File directory = Realm.defaultDirectory;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
