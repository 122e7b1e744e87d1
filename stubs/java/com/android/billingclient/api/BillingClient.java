/*
 * Stand-in for Play Billing, not the real library: only the members this project calls.
 * Connects at once; answers product details from the catalogue stubs/resources/stub/billing-catalogue.json;
 * a billing flow shows (OK) and ends unpaid (USER_CANCELED) unless a test called SetPaysForTest(true),
 * then it pays with a new purchase. Purchases are kept in memory until a test's ClearForTest; Issued is
 * the store's check of a token. Every listener is called on the main thread, as the real library does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static class Builder {
        private PurchasesUpdatedListener mi_listener = null;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mi_listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mi_listener);
        }
    }

    // bought and not consumed, for the whole process (the store's side of the account)
    private static final List<Purchase> ml_purchases = new ArrayList<>();
    // every purchase a paid flow issued, consumed or not: what the store's purchase check reads
    private static final List<Purchase> ml_issued = new ArrayList<>();
    private static volatile boolean m_paysForTest = false;

    private final PurchasesUpdatedListener mi_listener;
    private final Handler m_main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        mi_listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // a test's own call: billing flows pay (true) or end unpaid (false, the default)
    public static void SetPaysForTest(boolean pays) {
        m_paysForTest = pays;
    }

    // a test's own call: the store forgets every purchase, as for a new account
    public static void ClearForTest() {
        synchronized (ml_purchases) {
            ml_purchases.clear();
            ml_issued.clear();
        }
    }

    // the store's check that the vendor's in-app host makes: the purchase a paid flow issued with the token, or null
    public static Purchase Issued(String token) {
        return Find(ml_issued, token);
    }

    public void startConnection(BillingClientStateListener listener) {
        m_main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        int code = BillingResponseCode.OK;
        try {
            JSONArray catalogue = Catalogue();
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject entry = catalogue.getJSONObject(i);
                if (entry.optString("type").equals(params.getType()) && params.getSkusList().contains(entry.optString("sku"))) {
                    details.add(new SkuDetails(entry.toString()));
                }
            }
        } catch (Exception e) {
            code = BillingResponseCode.ERROR;
            details.clear();
        }
        BillingResult result = new BillingResult(code);
        m_main.post(() -> listener.onSkuDetailsResponse(result, details));
    }

    // OK: the flow is shown; its outcome goes to the PurchasesUpdatedListener
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        if (details == null) return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        if (m_paysForTest) {
            Purchase purchase = new Purchase(details.getSku(), details.getType(), UUID.randomUUID().toString(),
                    UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis());
            synchronized (ml_purchases) {
                ml_purchases.add(purchase);
                ml_issued.add(purchase);
            }
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            m_main.post(() -> mi_listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list));
        } else {
            m_main.post(() -> mi_listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (ml_purchases) {
            for (Purchase purchase : ml_purchases) {
                if (purchase.GetType().equals(skuType)) list.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = Find(ml_purchases, params.getPurchaseToken());
        if (purchase != null) {
            synchronized (ml_purchases) {
                ml_purchases.remove(purchase);
            }
        }
        BillingResult result = new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        m_main.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = Find(ml_purchases, params.getPurchaseToken());
        if (purchase != null) purchase.SetAcknowledged();
        BillingResult result = new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        m_main.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static Purchase Find(List<Purchase> list, String token) {
        synchronized (ml_purchases) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseToken().equals(token)) return purchase;
            }
        }
        return null;
    }

    private static JSONArray Catalogue() throws Exception {
        try (InputStream in = BillingClient.class.getResourceAsStream("/stub/billing-catalogue.json")) {
            if (in == null) throw new Exception("no billing catalogue");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
