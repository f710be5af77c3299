package app.db.sqlite;

/**
 * The result of a query made through SqlQueryFactory.
 */
public interface QueryResult {
}
