/*
 * Unchecked exception whose message always reports that a request's data is null.
 */
package app.http;

public final class RequestDataNullException extends RuntimeException {
    public RequestDataNullException() {
        super("The request\'s data is null.");
    }
}
