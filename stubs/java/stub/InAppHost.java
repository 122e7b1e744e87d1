/*
 * Stand-in for the vendor's in-app host (inapp.vendor.example), part of VendorServer. It checks each
 * bought purchase the app reports against the billing catalogue (stubs/resources/stub/billing-catalogue.json)
 * and with the store, as the real host does: only a token that the billing stand-in's paid flow issued,
 * for that product and order id, is granted, and a restore is answered from the same check.
 * ShowPurchase is answered OK when it names its product and type.
 */
package stub;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class InAppHost implements VendorServer.Host {
    @Override
    public synchronized byte[] Answer(String path, Map<String, String> params) throws Exception {
        switch (params.getOrDefault("Command", "")) {
            case "ShowPurchase":
                return VendorServer.Ok(params, "ProductType", "ProductId");
            case "BuyPurchased":
                return BuyPurchased(params);
            case "RestorePurchases":
                return RestorePurchases(params);
            default:
                return null;
        }
    }

    private byte[] BuyPurchased(Map<String, String> params) throws Exception {
        String productId = params.getOrDefault("ProductId", "");
        String token = params.getOrDefault("PurchaseToken", "");
        String orderId = params.getOrDefault("OrderId", "");
        String type = CatalogueType(productId);
        if (type == null) return Error("unknown product '" + productId + "'");
        if (!"1".equals(params.get("PurchaseState"))) return Error("purchase state " + params.get("PurchaseState") + " is not bought");
        Purchase issued = BillingClient.Issued(token);
        if (issued == null || !issued.getSku().equals(productId) || !issued.getOrderId().equals(orderId)) {
            return Error("the store issued no purchase of '" + productId + "' with this token and order id");
        }
        return Json(new JSONObject()
                .put("Error", "")
                .put("ProductId", productId)
                .put("PurchaseToken", token)
                .put("OrderId", orderId)
                .put("PurchaseTime", issued.getPurchaseTime())
                .put("PurchaseState", 1)
                .put("Quantity", 1)
                // the app acknowledges or consumes a purchase before it reports it
                .put("Acknowledged", 1)
                // the host never learns of a consumption
                .put("ConsumptionState", 0)
                // 0 in-app product, 1 subscription
                .put("PurchaseType", "subs".equals(type) ? 1 : 0)
                .put("DeveloperPayload", issued.getDeveloperPayload()));
    }

    // Data: [{"ProductId","PurchaseToken"}, ...]; each comes back with its state in the store
    private byte[] RestorePurchases(Map<String, String> params) throws Exception {
        JSONArray asked;
        try {
            asked = new JSONArray(params.getOrDefault("Data", ""));
        } catch (JSONException e) {
            return Error("Data is not a JSON array");
        }
        JSONArray answer = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject product = asked.optJSONObject(i);
            if (product == null) return Error("Data holds no product at " + i);
            String productId = product.optString("ProductId");
            String token = product.optString("PurchaseToken");
            Purchase issued = BillingClient.Issued(token);
            int state = issued != null && issued.getSku().equals(productId) ? 1 : 0;
            answer.put(new JSONObject()
                    .put("ProductId", productId)
                    .put("PurchaseToken", token)
                    .put("PurchaseState", state)
                    .put("Quantity", state)
                    .put("Acknowledged", state));
        }
        return Json(new JSONObject().put("Error", "").put("Purchases", answer));
    }

    // "inapp" or "subs", or null when the catalogue has no such product
    private static String CatalogueType(String productId) throws Exception {
        JSONArray catalogue = new JSONArray(new String(VendorServer.Data("billing-catalogue.json"), StandardCharsets.UTF_8));
        for (int i = 0; i < catalogue.length(); i++) {
            if (catalogue.getJSONObject(i).optString("sku").equals(productId)) return catalogue.getJSONObject(i).optString("type");
        }
        return null;
    }

    private static byte[] Error(String error) throws JSONException {
        return Json(new JSONObject().put("Error", error));
    }

    private static byte[] Json(JSONObject json) {
        return VendorServer.Json(json.toString());
    }
}
