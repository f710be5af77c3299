/*
 * Runs DatabaseManager on SQLite, where every call names its database and that database must first
 * be opened with openHelper. The tests cover a create, replace, query and delete cycle, calls on a
 * database that was never opened, which log instead of throwing, and a query on a missing table,
 * which gives null.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    /**
     * One map serves both as the column definition for createTable, mapping a name to its SQL
     * type, and as a row of values for replaceData.
     */
    private static Map<String, String> row(String id, String value) {
        Map<String, String> row = new HashMap<>();
        row.put("id", id);
        row.put("value", value);
        return row;
    }

    @Test
    public void createReplaceQueryDelete() {
        DatabaseManager dbm = new DatabaseManager();
        dbm.openHelper(RuntimeEnvironment.getApplication(), "test_db");
        dbm.createTable("test_db", "t", row("varchar(30)", "varchar(20)"));
        dbm.replaceData("test_db", "t", row("a", "1"));
        dbm.replaceData("test_db", "t", row("b", "2"));
        // The second write for id a replaces the first instead of adding a row, so two rows remain
        // and a holds 3.
        dbm.replaceData("test_db", "t", row("a", "3"));
        String[] columns = {"id", "value"};
        // The "id" argument is the ordering, putting a before b, so rows.get(0) is the replaced
        // row.
        List<Map<String, String>> rows = dbm.queryData("test_db", "t", columns, null, null, null, null, "id", null);
        assertEquals(2, rows.size());
        assertEquals("3", rows.get(0).get("value"));

        // The ? placeholder is filled from the array, so only row a is deleted.
        dbm.deleteData("test_db", "t", "id=?", new String[]{"a"});
        rows = dbm.queryData("test_db", "t", columns, null, null, null, null, null, null);
        assertEquals(1, rows.size());
        assertEquals("b", rows.get(0).get("id"));
    }

    @Test
    public void aDatabaseNeverOpenedIsLoggedAndNothingThrows() {
        DatabaseManager dbm = new DatabaseManager();
        dbm.createTable("none", "t", row("varchar(30)", "varchar(20)"));
        dbm.replaceData("none", "t", row("a", "1"));
        dbm.deleteData("none", "t", null, null);
        // A query on a database that was never opened gives null, not an empty list.
        assertNull(dbm.queryData("none", "t", new String[]{"id"}, null, null, null, null, null, null));
        assertTrue(TestSupport.logs("WarriorSQLiteTools").contains("数据库还未创建 : none"));
    }

    @Test
    public void aQueryOfAMissingTableGivesNull() {
        DatabaseManager dbm = new DatabaseManager();
        dbm.openHelper(RuntimeEnvironment.getApplication(), "test_db2");
        assertNull(dbm.queryData("test_db2", "missing", new String[]{"id"}, null, null, null, null, null, null));
    }
}
