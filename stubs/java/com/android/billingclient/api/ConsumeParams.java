/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 */
package com.android.billingclient.api;

public class ConsumeParams {
    private final String m_purchaseToken;

    private ConsumeParams(String purchaseToken) {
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

        /**
         * A null token passes in this stub; Play Billing's build throws.
         */
        public ConsumeParams build() {
            return new ConsumeParams(m_purchaseToken);
        }
    }
}
