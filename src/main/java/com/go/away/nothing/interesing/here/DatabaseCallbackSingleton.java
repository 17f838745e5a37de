/*
 * Holds one shared hook with no state that passes each database it receives to
 * DatabaseHooks.onInitialize. The private constructor keeps getInstance's object the only one.
 */
package com.go.away.nothing.interesing.here;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseCallbackSingleton implements DatabaseHooks.DatabaseHook {
    private static final DatabaseCallbackSingleton instance = new DatabaseCallbackSingleton();

    private DatabaseCallbackSingleton() {
    }

    public static DatabaseHooks.DatabaseHook getInstance() {
        return instance;
    }

    @Override
    public void onDatabase(SQLiteDatabase database) {
        DatabaseHooks.onInitialize(database);
    }
}
