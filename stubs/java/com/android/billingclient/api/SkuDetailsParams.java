/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private final List<String> ml_skus;
    private final String m_type;

    private SkuDetailsParams(List<String> skus, String type) {
        ml_skus = skus;
        m_type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<String> getSkusList() {
        return ml_skus;
    }

    String getType() {
        return m_type;
    }

    public static class Builder {
        private List<String> ml_skus = null;
        private String m_type = null;

        private Builder() {
        }

        public Builder setSkusList(List<String> skus) {
            ml_skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            m_type = type;
            return this;
        }

        /**
         * A null type or list passes in this stub; Play Billing's build throws.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(ml_skus, m_type);
        }
    }
}
