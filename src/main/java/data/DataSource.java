/*
 * Groups a nested Entry type, which has no methods and serves as a marker.
 */
package data;

/**
 * A source of data entries.
 */
public interface DataSource {
    interface Entry {
    }
}
