/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private final String m_purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        m_purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return m_purchaseToken;
    }

    public static class Builder {
        private String m_purchaseToken = null;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            m_purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // build() accepts a missing token and gives params holding null, whereas Play
            // Billing's build() throws IllegalArgumentException when no purchase token was set.
            return new AcknowledgePurchaseParams(m_purchaseToken);
        }
    }
}
