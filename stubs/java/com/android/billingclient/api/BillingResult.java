/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int m_responseCode;

    BillingResult(int responseCode) {
        m_responseCode = responseCode;
    }

    public int getResponseCode() {
        return m_responseCode;
    }
}
