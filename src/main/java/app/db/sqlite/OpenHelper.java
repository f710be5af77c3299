/*
 * Declares an abstraction for opening a database. The writable and readable getters hand out a
 * closeable Database offering SQL execution, queries, compiled statements and transactions, while
 * creating the schema and upgrading between versions are left to the two callback interfaces.
 */
package app.db.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

public interface OpenHelper {

  Database getWritableDatabase();

  Database getReadableDatabase();

  interface CreateCallback {
    void onCreate(Database db);
  }

  interface UpgradeCallback {
    void onUpgrade(Database db, int oldVersion, int newVersion);
  }

  public interface Database extends Closeable {

    void beginTransaction();

    void execSQL(String sql);

    Cursor rawQuery(String sql, String[] selectionArgs);

    SQLiteStatement compileStatement(String sql);

	void endTransaction();

	void setTransactionSuccessful();
  }
}
