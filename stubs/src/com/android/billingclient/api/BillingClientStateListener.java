// Stand-in for Google Play Billing's BillingClientStateListener (served only as an AAR).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
