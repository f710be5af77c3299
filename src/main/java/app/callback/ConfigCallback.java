/*
 * Callback pair that reports either a JSON string on success or an error message.
 */
package app.callback;

public interface ConfigCallback {
    void onSuccess(String json);

    void onFailed(String error);
}
