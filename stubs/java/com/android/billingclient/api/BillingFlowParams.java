/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails m_skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        m_skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    SkuDetails getSkuDetails() {
        return m_skuDetails;
    }

    public static class Builder {
        private SkuDetails m_skuDetails = null;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            m_skuDetails = skuDetails;
            return this;
        }

        /**
         * A missing SkuDetails is not checked in this stub; Play Billing's build throws.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(m_skuDetails);
        }
    }
}
