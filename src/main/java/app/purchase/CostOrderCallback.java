/*
 * Receives the outcome of a cost order: returned data, or an error code.
 */
package app.purchase;

public interface CostOrderCallback {

    void onSuccess(String data);
    void onFailed(String errorCode);
}
