/*
 * Receives the outcome of a payment: success, cancel, done or failure.
 */
package warrior.pay;

public interface PayCallback {
    void onSuccess();

    void onCancel();

    void onDone();

    void onFailed(int code, String message);
}
