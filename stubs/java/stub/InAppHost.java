/*
 * Stand-in for the vendor's in-app host (inapp.vendor.example), part of VendorServer. It checks each
 * bought purchase the app reports against the billing catalogue (stubs/resources/stub/billing-catalogue.json),
 * keeps it per ClientId, and answers restores from those records. ShowPurchase is only recorded, as
 * VendorServer records every request.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class InAppHost implements VendorServer.Host {
    // ClientId -> PurchaseToken -> the bought purchase's answer
    private final Map<String, Map<String, JSONObject>> m_bought = new HashMap<>();

    @Override
    public synchronized byte[] Answer(String path, Map<String, String> params) throws Exception {
        switch (params.getOrDefault("Command", "")) {
            case "ShowPurchase":
                return Error("");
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
        if (token.isEmpty() || orderId.isEmpty()) return Error("no purchase token or order id");
        if (!"1".equals(params.get("PurchaseState"))) return Error("purchase state " + params.get("PurchaseState") + " is not bought");

        Map<String, JSONObject> bought = m_bought.computeIfAbsent(params.getOrDefault("ClientId", ""), k -> new HashMap<>());
        JSONObject known = bought.get(token);
        if (known != null && !known.getString("ProductId").equals(productId)) return Error("purchase token of another product");
        if (known == null) {
            known = new JSONObject()
                    .put("ProductId", productId)
                    .put("PurchaseToken", token)
                    .put("OrderId", orderId)
                    .put("PurchaseTime", params.getOrDefault("PurchaseTime", ""))
                    .put("PurchaseState", 1)
                    .put("Quantity", 1)
                    // the app acknowledges or consumes a purchase before it reports it
                    .put("Acknowledged", 1)
                    // the host never learns of a consumption
                    .put("ConsumptionState", 0)
                    // 0 in-app product, 1 subscription
                    .put("PurchaseType", "subs".equals(type) ? 1 : 0)
                    .put("DeveloperPayload", params.getOrDefault("DeveloperPayload", ""));
            bought.put(token, known);
        }
        return Json(new JSONObject(known.toString()).put("Error", ""));
    }

    // Data: [{"ProductId","PurchaseToken"}, ...]; each comes back with its state in the records
    private byte[] RestorePurchases(Map<String, String> params) throws Exception {
        JSONArray asked;
        try {
            asked = new JSONArray(params.getOrDefault("Data", ""));
        } catch (JSONException e) {
            return Error("Data is not a JSON array");
        }
        Map<String, JSONObject> bought = m_bought.getOrDefault(params.getOrDefault("ClientId", ""), new HashMap<>());
        JSONArray answer = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject product = asked.optJSONObject(i);
            if (product == null) return Error("Data holds no product at " + i);
            String productId = product.optString("ProductId");
            String token = product.optString("PurchaseToken");
            JSONObject known = bought.get(token);
            int state = known != null && known.getString("ProductId").equals(productId) ? 1 : 0;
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
