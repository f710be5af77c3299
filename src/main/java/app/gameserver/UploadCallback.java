/*
 * Receives an upload outcome: onSuccess, or onFailed with an error code.
 */
package app.gameserver;

public interface UploadCallback {
    void onSuccess();
    void onFailed(String errorCode);
}
