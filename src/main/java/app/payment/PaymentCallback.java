/*
 * Receives PaymentSystem outcomes: success with identifiers, a server error with its status, or a
 * network error.
 */
package app.payment;

public interface PaymentCallback {
    void onPaymentCreated(String... serialId);
    void onServerError(int statusCode, String message);
    void onNetworkError(String error);
}
