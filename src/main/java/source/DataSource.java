/*
 * Only two origins exist here, and this enum is separate from the data.DataSource interface.
 */
package source;

/**
 * Where fetched data came from.
 */
public enum DataSource {
    MEMORY,
    DISK
}
