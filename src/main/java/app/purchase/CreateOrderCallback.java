/*
 * Receives a created order's id and USD amount, or an error code.
 */
package app.purchase;

public interface CreateOrderCallback {

    void onOrderCreated(String orderId, double amountUsd);
    void onFailed(String errorCode);
}
