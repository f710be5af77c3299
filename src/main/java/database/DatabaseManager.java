/*
 * Keeps a registry of SQLite helpers keyed by database name and runs table creation, deletes,
 * queries and replace-style writes against them. A name must first be registered through
 * openHelper; until then each operation logs an error and returns, with queryData returning null.
 * Exceptions raised inside an operation are caught and logged, not thrown. getInstance hands out
 * one lazily created shared manager, but the public constructor can also make managers with their
 * own separate registries.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager {

    /**
     * Maps each database name to its DatabaseHelper; only openHelper adds entries, and nothing
     * removes them.
     */
    private Map helpers = null;
    private static DatabaseManager instance = null;

    public DatabaseManager() {
        helpers = new HashMap();
    }

    /**
     * Returns the registered helper, or logs and returns null so callers can bail out early.
     */
    private DatabaseHelper getHelper(String dbName) {
        if (!helpers.containsKey(dbName)) {
            Log.e("WarriorSQLiteTools", "数据库还未创建 : " + dbName);
            return null;
        }
        return (DatabaseHelper) helpers.get(dbName);
    }

    /**
     * The shared instance is created on the first call and reused afterwards.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Builds the statement from cols, taking each key as a column name and each value as its type,
     * in the map's iteration order; for example cols {id: "TEXT", name: "TEXT"} and table t give
     * "create table IF NOT EXISTS t(id TEXT,name TEXT,PRIMARY KEY(id))". A column named id must be
     * present because the primary key clause is always appended.
     */
    public void createTable(String dbName, String tableName, Map cols) {
        DatabaseHelper helper = getHelper(dbName);
        if (helper == null) {
            Log.e("WarriorSQLiteTools", "数据库还未创建，建表失败");
            return;
        }

        try {
            StringBuilder sb = new StringBuilder("create table");
            sb.append(" IF NOT EXISTS ");
            sb.append(tableName);
            sb.append("(");
            // The flag puts commas only between column definitions, not before the first.
            boolean first = true;
            for (Map.Entry entry : (Iterable<Map.Entry>) cols.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    sb.append(",");
                }
                sb.append((String) entry.getKey()).append(" ").append((String) entry.getValue());
            }
            // With empty cols this yields "t(,PRIMARY KEY(id))", which SQLite rejects; the error
            // is caught and logged below.
            sb.append(",PRIMARY KEY(id))");
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(sb.toString());
        } catch (Exception e) {
            Log.e("WarriorSQLiteTools", "create datatable error : " + e.getMessage());
        }
    }

    /**
     * Removes the rows matching where, with args bound to its ? placeholders; Android's delete
     * removes every row when where is null.
     */
    public void deleteData(String dbName, String tableName, String where, String[] args) {
        DatabaseHelper helper = getHelper(dbName);
        if (helper == null) {
            Log.e("WarriorSQLiteTools", "数据库还未创建，插入数据失败");
            return;
        }

        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(tableName, where, args);
        } catch (Exception e) {
            Log.e("WarriorSQLiteTools", "deleteData error : " + e.getMessage());
        }
    }

    /**
     * Returns the existing helper when the name is already registered, so a context passed on
     * later calls is not used; otherwise creates one with (context, dbName, null, 1) and stores
     * it.
     */
    public DatabaseHelper openHelper(Context context, String dbName) {
        DatabaseHelper helper;
        if (!helpers.containsKey(dbName)) {
            helper = new DatabaseHelper(context, dbName, null, 1);
            helpers.put(dbName, helper);
        } else {
            helper = (DatabaseHelper) helpers.get(dbName);
        }
        return helper;
    }

    /**
     * Each result row becomes a map from column name to its string value, and the maps are
     * returned in cursor order. Only names listed in columns are read, so a null columns array
     * fails and the method returns null; a query matching nothing returns an empty list.
     */
    public List queryData(String dbName, String tableName, String[] columns, String selection, String[] args, String groupBy, String having, String orderBy, String limit) {
        DatabaseHelper helper = getHelper(dbName);
        if (helper == null) {
            Log.e("WarriorSQLiteTools", "数据库还未创建，插入数据失败");
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query(tableName, columns, selection, args, groupBy, having, orderBy, limit);
            List items = new ArrayList();
            while (cursor.moveToNext()) {
                Map data = new HashMap();
                for (int i = 0; i < columns.length; i++) {
                    String columnName = columns[i];
                    data.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                }
                items.add(data);
            }
            return items;
        } catch (Exception e) {
            Log.e("WarriorSQLiteTools", "queryData error : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes one row with SQLite REPLACE, which removes any row that conflicts on a unique key and
     * then inserts the new one. Every value in datas must be a String because of the cast below;
     * any other type fails and is logged.
     */
    public void replaceData(String dbName, String tableName, Map datas) {
        DatabaseHelper helper = getHelper(dbName);
        if (helper == null) {
            Log.e("WarriorSQLiteTools", "数据库还未创建，更新数据失败");
            return;
        }

        try {
            StringBuilder sb = new StringBuilder("replace into ").append(tableName).append("(");
            StringBuilder columns = new StringBuilder("");
            StringBuilder values = new StringBuilder("");
            // values are passed as bind arguments, not spliced into the SQL
            List bindArgs = new ArrayList();
            boolean first = true;
            for (Map.Entry entry : (Iterable<Map.Entry>) datas.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    columns.append(",");
                    values.append(",");
                }
                columns.append((String) entry.getKey());
                values.append("?");
                bindArgs.add((String) entry.getValue());
            }
            // For datas {id: "1", name: "a"} and table t this gives "replace into t(id,name)
            // VALUES(?,?)", with args ["1", "a"].
            sb.append(columns).append(") VALUES(").append(values).append(")");
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(sb.toString(), bindArgs.toArray());
        } catch (Exception e) {
            Log.e("WarriorSQLiteTools", "replaceData error : " + e.getMessage());
        }
    }
}
