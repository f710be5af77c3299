/*
 * Abstraction for compiling SQL statements and running queries with varargs parameters.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteStatement;

public interface SqlQueryFactory {
    SQLiteStatement compileStatement(String sql);
    QueryResult query(String sql, String ...arg);
}
