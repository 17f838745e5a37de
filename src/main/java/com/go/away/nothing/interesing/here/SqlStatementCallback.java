/*
 * Carries one SQL string. When given a database, it casts it to SQLiteDatabase and returns
 * whatever DatabaseCallbacks.executeSql returns for that statement.
 */
package com.go.away.nothing.interesing.here;

import android.database.sqlite.SQLiteDatabase;

final class SqlStatementCallback implements DatabaseCallbacks.DatabaseCallback {
    private final String sql;

    private SqlStatementCallback(String sql) {
        this.sql = sql;
    }

    public static DatabaseCallbacks.DatabaseCallback create(String sql) {
        return new SqlStatementCallback(sql);
    }

    @Override
    public Object onDatabase(Object database) {
        return DatabaseCallbacks.executeSql(sql, (SQLiteDatabase) database);
    }
}
