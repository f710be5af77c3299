/*
 * Callback that receives a Database once it has been opened.
 */
package app.db.sqlite;

public interface OpenListener {
    void onOpen(OpenHelper.Database db);
}
