/*
 * Receives the outcome of a data request: the data string, or an error code.
 */
package app.gameserver;

public interface RequestCallback {
    void onSuccess(String data);
    void onFailed(String errorCode);
}
