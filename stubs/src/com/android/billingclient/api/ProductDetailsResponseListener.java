// Stand-in for Google Play Billing's ProductDetailsResponseListener (served only as an AAR).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> details);
}
