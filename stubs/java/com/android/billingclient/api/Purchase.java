/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    /**
     * Only PURCHASED is defined in this stub; Play Billing's PurchaseState also has PENDING and
     * UNSPECIFIED_STATE.
     */
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final List<Purchase> ml_purchases;

        PurchasesResult(List<Purchase> purchases) {
            ml_purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return ml_purchases;
        }
    }

    private final String m_sku;
    private final String m_type;
    private final String m_orderId;
    private final String m_purchaseToken;
    private final long m_purchaseTime;
    private volatile boolean m_isAcknowledged = false;

    Purchase(String sku, String type, String orderId, String purchaseToken, long purchaseTime) {
        m_sku = sku;
        m_type = type;
        m_orderId = orderId;
        m_purchaseToken = purchaseToken;
        m_purchaseTime = purchaseTime;
    }

    public String getSku() {
        return m_sku;
    }

    public String getOrderId() {
        return m_orderId;
    }

    public String getPurchaseToken() {
        return m_purchaseToken;
    }

    public long getPurchaseTime() {
        return m_purchaseTime;
    }

    // a purchase only exists here once paid
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    /**
     * Always empty in this stub, unlike Play Billing, which gives the developer payload stored in
     * the purchase JSON.
     */
    public String getDeveloperPayload() {
        return "";
    }

    public boolean isAcknowledged() {
        return m_isAcknowledged;
    }

    String GetType() {
        return m_type;
    }

    void SetAcknowledged() {
        m_isAcknowledged = true;
    }
}
