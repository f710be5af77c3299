package app.http;

/**
 * What a request draws into.
 */
public interface RequestTarget {
}
