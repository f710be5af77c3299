// Stand-in for Google Play Billing's BillingClient (served only as an AAR), a store that answers
// unpaid: the connection sets up OK, product details come back for the ids asked, and a launched
// purchase ends as cancelled by the user unless a test's own call to completeNextPurchase() has
// made the next one complete. Completed purchases stay owned until consumed. Answers reach the
// listeners on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean completeNext;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks here, while Play Billing's build() throws when no listener was set or pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static synchronized void completeNextPurchase() {
        completeNext = true;
    }

    /**
     * Setup always reports OK and onBillingServiceDisconnected is never called, unlike Play
     * Billing, where setup can fail and the service can drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(0, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId));
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(0, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (completeNext) {
                completeNext = false;
                purchase = newPurchase(productId, params.obfuscatedAccountId);
                owned.add(purchase);
            }
        }
        if (purchase == null) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null));
        } else {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(0, ""), purchases));
        }
        return new BillingResult(0, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(owned);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(0, ""), purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed;
        synchronized (BillingClient.class) {
            consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        }
        // 8 is ITEM_NOT_OWNED
        BillingResult result = consumed ? new BillingResult(0, "") : new BillingResult(8, "Item not owned");
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static Purchase newPurchase(String productId, String accountId) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", accountId);
            json.put("acknowledged", false);
            String originalJson = json.toString();
            // The signature is the hex hash of the JSON, so it never verifies against the app's
            // Play public key, as Google Play's signed purchases do.
            return new Purchase(originalJson, Integer.toHexString(originalJson.hashCode()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
