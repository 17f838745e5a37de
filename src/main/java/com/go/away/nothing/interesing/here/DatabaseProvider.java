/*
 * Builds the Realm configuration for the app's database file, stored in the app's files directory
 * at schema version 13, and opens Realm instances from it. Realm calls the migration callback to
 * upgrade an older on-disk schema. Starting at the stored version, each case adds the tables or
 * fields introduced at that step and then falls through to the next. After the switch, the counter
 * must have reached the target version; an unknown stored version, or a target above the last
 * handled case, ends in an IllegalStateException.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

public class DatabaseProvider {
    /**
     * Realm passes this value as newVersion to migrate, so raising it requires a matching new
     * case. For example, starting from stored version 5, cases 5 through 12 each increment, the
     * counter reaches 13 and the final check passes.
     */
    private static final int SCHEMA_VERSION = 13;

    /**
     * The configuration should come from createConfiguration, which calls Realm.init before any
     * instance is opened.
     */
    Realm openRealm(RealmConfiguration configuration) {
        return Realm.getInstance(configuration);
    }

    RealmConfiguration createConfiguration(Context context) {
        RealmConfiguration configuration;
        // Realm must be initialised with a context before a configuration can be built or an
        // instance opened.
        Realm.init(context);
        configuration = new RealmConfiguration.Builder()
                .name("dte.realm")
                .directory(context.getFilesDir())
                .schemaVersion(SCHEMA_VERSION)
                .migration((realm, oldVersion, newVersion) ->
                        migrate(realm, oldVersion, newVersion))
                .build();
        return configuration;
    }

    private static void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // The dynamic schema API works through class and field names given as strings, independent
        // of the current model classes.
        RealmSchema schema = realm.getSchema();

        // Each step falls through to the next so that all pending upgrades are applied in order.
        switch ((int) oldVersion) {
            // Boxed types such as Integer create nullable fields and primitives create required
            // ones, so checksumCode may hold null while the other numeric fields may not.
            case 0:
                schema.create("UpdateModuleResponse")
                        .addField("id", long.class)
                        .addField("moduleId", long.class)
                        .addField("command", String.class)
                        .addField("code", String.class)
                        .addField("checksumCode", Integer.class)
                        .addField("status", int.class)
                        .addField("createdTime", String.class)
                        .addField("hidden", boolean.class)
                        .addField("version", String.class)
                        .addField("comment", String.class)
                        .addField("needSync", boolean.class)
                        .addField("timestamp", long.class)
                        .addField("lastShown", long.class)
                        .addPrimaryKey("id");
                // Each increment records that a step was applied, so the check after the switch
                // can tell whether the chain reached newVersion.
                oldVersion++;

            case 1:
                // get returns the existing class, so these fields are added to a table created
                // earlier.
                schema.get("DteModuleHistory")
                        .addField("eventType", String.class)
                        .addField("program", String.class);
                oldVersion++;

            case 2:
                schema.create("UpdateModuleRequest")
                        .addField("requestId", long.class)
                        .addField("status", int.class)
                        .addField("log", String.class)
                        .addField("moduleStatusBefore", String.class)
                        .addField("moduleStatusAfter", String.class)
                        .addPrimaryKey("requestId");
                oldVersion++;

            case 3:
                schema.get("DteModuleHistory")
                        .addField("phoneModel", String.class)
                        .addField("phoneOs", String.class);
                oldVersion++;

            case 4:
                schema.create("UpdateModuleErrorHistory")
                        .addField("macAddr", String.class).setNullable("macAddr", false)
                        .addField("fwdate", String.class).setNullable("fwdate", false)
                        .addField("timestamp", long.class)
                        .addField("isResetNeeded", boolean.class)
                        .addPrimaryKey("macAddr");
                oldVersion++;

            case 5:
                schema.get("User")
                        .addField("datalogUserId", long.class);
                oldVersion++;

            case 6:
                schema.create("DatasetEntry")
                        .addField("moduleId", int.class)
                        .addField("profileId", int.class)
                        .addField("instanceId", int.class)
                        .addField("userId", int.class)
                        .addField("startTime", int.class)
                        .addField("endTime", int.class)
                        .addField("dataLength", int.class)
                        .addField("dataset", String.class).setRequired("dataset", true);
                oldVersion++;

            case 7:
                schema.get("DatasetEntry")
                        .addField("downloadedTime", String.class).setRequired("downloadedTime", true);
                oldVersion++;

            case 8:
                // A field's type is changed by removing it and adding it again; the stored string
                // values go with the removed field.
                schema.get("DatasetEntry")
                        .removeField("downloadedTime")
                        .addField("downloadedTime", long.class);
                oldVersion++;

            case 9:
                schema.create("EventLog")
                        .addField("eventType", String.class, FieldAttribute.REQUIRED)
                        .addField("source", String.class, FieldAttribute.REQUIRED)
                        .addField("moduleId", Integer.class)
                        .addField("description", String.class)
                        .addField("stacktrace", String.class)
                        .addField("createdTime", long.class);
                oldVersion++;

            case 10:
                // Both fields are required, and profileId is also the primary key.
                schema.create("DownloadFlag")
                        .addField("profileId", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("count", Integer.class, FieldAttribute.REQUIRED);
                oldVersion++;

            case 11:
                schema.get("DatasetEntry")
                        .addField("completed", boolean.class, FieldAttribute.REQUIRED);
                oldVersion++;

            case 12:
                // uuids is a list of strings; mac is required and serves as the primary key.
                schema.create("CachedBleDevice")
                        .addField("mac", String.class, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                        .addField("pin", String.class)
                        .addField("name", String.class, FieldAttribute.REQUIRED)
                        .addRealmListField("uuids", String.class);
                oldVersion++;

            // The current version needs no changes and leaves the counter at 13.
            case 13:
                break;

            // Reached for any stored version outside 0 through 13, such as a file written with a
            // newer schema.
            default:
                throw new IllegalStateException(String.format("Migration missing from v%d to v%d", oldVersion, newVersion));
        }
        // Catches a target beyond the last handled case. For example, old 13 and new 14 break at
        // case 13, leaving 13 < 14.
        if (oldVersion < newVersion) {
            throw new IllegalStateException(String.format("Migration missing from v%d to v%d", oldVersion, newVersion));
        }
    }
}
