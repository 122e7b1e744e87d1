/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
