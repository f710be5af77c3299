/*
 * Receives a delete outcome: onSuccess, or onFailed with a string error code.
 */
package app.gameserver;

public interface DeleteCallback {
    void onSuccess();
    void onFailed(String errorCode);
}
