/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 * Built from a catalogue entry: sku, type, title, description, price, originalPrice, currency,
 * iconUrl, freeTrialPeriod, subscriptionPeriod, introductoryPrice, introductoryPricePeriod.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String m_originalJson;
    private final JSONObject m_json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        m_originalJson = jsonSkuDetails;
        m_json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return m_json.optString("sku");
    }

    public String getType() {
        return m_json.optString("type");
    }

    public String getTitle() {
        return m_json.optString("title");
    }

    public String getDescription() {
        return m_json.optString("description");
    }

    public String getPrice() {
        return m_json.optString("price");
    }

    // the price before a discount; the price itself when there is none
    public String getOriginalPrice() {
        return m_json.optString("originalPrice", getPrice());
    }

    public String getPriceCurrencyCode() {
        return m_json.optString("currency");
    }

    public String getIconUrl() {
        return m_json.optString("iconUrl");
    }

    public String getFreeTrialPeriod() {
        return m_json.optString("freeTrialPeriod");
    }

    public String getSubscriptionPeriod() {
        return m_json.optString("subscriptionPeriod");
    }

    public String getIntroductoryPrice() {
        return m_json.optString("introductoryPrice");
    }

    public String getIntroductoryPricePeriod() {
        return m_json.optString("introductoryPricePeriod");
    }

    public String getOriginalJson() {
        return m_originalJson;
    }
}
