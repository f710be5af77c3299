package app.http2;

/**
 * Callback interface for async HTTP POST results.
 */
public interface HttpCallback {
    /** Called with the response body when the server answers with status 200. */
    void onSuccess(String body);
    /** Called with the status code and the error body for any other response. */
    void onFailure(int errorCode, String body);
    /** Called with the exception message when the request fails. */
    void onError(String message);
}
