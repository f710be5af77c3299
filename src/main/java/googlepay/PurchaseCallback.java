/*
 * Receives the single final outcome of one launched purchase: consumed, cancelled, already owned
 * or failed with a code.
 */
package googlepay;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {
    void onPurchaseConsumed(Purchase purchase);
    void onCancel();
    void onAlreadyOwned();
    void onFailed(java.lang.String code);
}
