/*
 * Abstract checked exception that carries, besides its message and cause, an SQL state string that
 * callers read through getSqlState.
 */
package app.db.sqlite;

public abstract class DatabaseException extends Exception {

    private final String sqlState;

    public DatabaseException(String message, Throwable t, String sqlState) {
        super(message, t);
        this.sqlState = sqlState;
    }

    public final String getSqlState() {
        return sqlState;
    }
}
