/*
 * Receives either the loaded list of owned purchases or a failure code.
 */
package googlepay;

import java.util.List;

public interface PurchasesCallback {
    void onPurchasesLoaded(List purchases);
    void onFailed(java.lang.String code);
}
