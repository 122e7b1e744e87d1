/*
 * Drives YovoPurchase against the billing client and the local vendor server the way a game does.
 * TestHost starts the ads library, and a YovoPurchase is built with a Client that turns each
 * callback into one text line in m_events; the tests then compare those lines. Products are
 * registered by kind (0 consumable, 1 non-consumable, 2 subscription), and CreateProductInfo must
 * report before listing or buying. BillingClient.SetPaysForTest turns on paid purchases, which are
 * checked both in the callbacks and in the requests recorded for INAPP.
 */
package com.dravevo.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.dravevo.purchase.common.IOnClient;
import com.prinera.yovoplugin.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.VendorServer;

// the purchase jobs as a game runs them: the ads SDK started, then YovoPurchase with the Google client
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends TestHost {
    /**
     * The vendor host whose recorded ShowPurchase and BuyPurchased requests the tests count and
     * read.
     */
    private static final String INAPP = "inapp.vendor.example";
    /**
     * Callbacks can be added while Await polls the list, so a copy-on-write list is used.
     */
    private final List<String> m_events = new CopyOnWriteArrayList<>();
    private VendorServer m_server;
    private YovoPurchase m_purchase;

    @Before
    public void SetUp() throws Exception {
        m_server = s_server;
        // The purchase module is built after the library has started, and set-up waits for the
        // connected callback, so each test begins with a connected client.
        TestHost.Started();
        m_purchase = new YovoPurchase(TestHost.s_activity, new Client(), 0);
        TestHost.Await(() -> m_events.contains("connected true"));
    }

    @Test
    public void ProductsComeFromTheStoreByKind() throws Exception {
        // An id the store doesn't know is added first; the expected list has no line for it.
        m_purchase.AddProductConsumable("not_in_store");
        AddProducts();
        m_purchase.GetProductConsumable();
        m_purchase.GetProductNonConsumable();
        m_purchase.GetProductSubscription();
        // Expected order: connect, info, then each kind's products followed by its finish line.
        // The two prices are the original and the current price, so gems_500 at $4.99 sells for
        // $3.99, and only the subscription adds its period P1M.
        assertEquals(List.of("connected true", "info true",
                "product 0 coins_100 100 coins $0.99 $0.99 USD", "product 0 gems_500 500 gems $4.99 $3.99 USD", "finish 0",
                "product 1 no_ads No ads $2.99 $2.99 USD", "finish 1",
                "product 2 vip_month VIP $4.99 $4.99 USD P1M", "finish 2"), m_events);
    }

    @Test
    public void UnpaidBuyFailsWithItsKind() throws Exception {
        AddProducts();
        // TestHost.Reset turns payments off, so each buy ends in OnBuyFailed with the kind as the
        // code and the product id.
        Buy(0, "coins_100", "failed 0 coins_100");
        Buy(1, "no_ads", "failed 1 no_ads");
        Buy(2, "vip_month", "failed 2 vip_month");
        // Each failed buy still sent one ShowPurchase to the vendor host, but none sent
        // BuyPurchased.
        TestHost.Await(() -> TestHost.Received(INAPP, "ShowPurchase").size() == 3);
        assertEquals(0, TestHost.Received(INAPP, "BuyPurchased").size());
        assertFalse(Has("buy"));
    }

    @Test
    public void RestoreFinishesAlsoAfterABuy() throws Exception {
        AddProducts();
        m_purchase.RestorePurchases();
        TestHost.Await(() -> m_events.contains("restored true"));
        // Cleared so the second wait can only match a restore that finished after the buy.
        m_events.clear();
        Buy(0, "coins_100", "failed 0 coins_100");
        m_purchase.RestorePurchases();
        TestHost.Await(() -> m_events.contains("restored true"));
    }

    @Test
    public void PaidBuyOfEachKindReportsTheServersData() throws Exception {
        AddProducts();
        BillingClient.SetPaysForTest(true);
        // kind, product, event, the server's purchase type
        String[][] kinds = {{"0", "coins_100", "buyC", "0"}, {"1", "no_ads", "buyN", "0"}, {"2", "vip_month", "buyS", "1"}};
        for (String[] kind : kinds) {
            Buy(Integer.parseInt(kind[0]), kind[1], kind[2]);
            List<Map<String, String>> sent = TestHost.Received(INAPP, "BuyPurchased");
            // The latest BuyPurchased request is compared with the buy just made.
            Map<String, String> last = sent.get(sent.size() - 1);
            assertEquals(kind[1], last.get("ProductId"));
            // The line must carry state, quantity and acknowledge 1, the token, order id and time
            // sent to the server, consumption 0, the server's purchase type and an empty payload,
            // as in "buyS vip_month 1 1 1 <token> <order> <time> 0 1 ".
            assertEquals(kind[2] + " " + kind[1] + " 1 1 1 " + last.get("PurchaseToken") + " " + last.get("OrderId") + " "
                    + last.get("PurchaseTime") + " 0 " + kind[3] + " ", m_events.get(m_events.size() - 1));
        }
        assertFalse(Has("failed"));
    }

    @Test
    public void RestoreAfterPaidBuysReportsTheKeptOnes() throws Exception {
        AddProducts();
        BillingClient.SetPaysForTest(true);
        Buy(0, "coins_100", "buyC");
        Buy(1, "no_ads", "buyN");
        Buy(2, "vip_month", "buyS");
        m_purchase.RestorePurchases();
        TestHost.Await(() -> m_events.contains("restored true"));
        // Non-consumable and subscription purchases come back on restore with state, quantity and
        // acknowledge 1.
        assertTrue(m_events.contains("restoreN no_ads 1 1 1"));
        assertTrue(m_events.contains("restoreS vip_month 1 1 1"));
        // consumed on purchase
        assertFalse(Has("restoreC"));
    }

    @Test
    public void ServerErrorReachesNoBuyCallback() throws Exception {
        AddProducts();
        BillingClient.SetPaysForTest(true);
        // From here the vendor server is set to fail for INAPP, so the next buy's report to it
        // gets an error.
        m_server.Fail(INAPP);
        // There is no event to wait for; the test waits instead for the request to reach the
        // server.
        Buy(1, "no_ads", null);
        TestHost.Await(() -> TestHost.Received(INAPP, "BuyPurchased").size() == 1);
        m_purchase.RestorePurchases();
        TestHost.Await(() -> m_events.contains("restored true"));
        // Another half second of looper idling gives late callbacks time to arrive before the
        // checks for their absence.
        long end = System.currentTimeMillis() + 500;
        TestHost.Await(() -> System.currentTimeMillis() > end);
        assertFalse(Has("buy"));
        assertFalse(Has("failed"));
        assertFalse(Has("restoreN"));
    }

    private void AddProducts() throws Exception {
        m_purchase.AddProductConsumable("coins_100");
        m_purchase.AddProductConsumable("gems_500");
        m_purchase.AddProductNonConsumable("no_ads");
        m_purchase.AddProductSubscription("vip_month");
        m_purchase.CreateProductInfo();
        TestHost.Await(() -> m_events.contains("info true"));
    }

    // buys a product of a kind (0, 1, 2), then waits for an event that starts with until
    private void Buy(int kind, String productId, String until) throws Exception {
        // kind picks the buy method: 0 consumable, 1 non-consumable, any other value subscription.
        if (kind == 0) m_purchase.BuyConsumable(productId);
        else if (kind == 1) m_purchase.BuyNonConsumable(productId);
        else m_purchase.BuySubscription(productId);
        // With a null until, the method returns as soon as the buy is requested.
        if (until != null) TestHost.Await(() -> Has(until));
    }

    private boolean Has(String prefix) {
        return m_events.stream().anyMatch(e -> e.startsWith(prefix));
    }

    /**
     * Turns each purchase callback into one space-separated line; the tests match these lines
     * exactly or by prefix.
     */
    private class Client implements IOnClient {
        private void Buy(String kind, String id, int state, int quantity, int ack, String token, String order, String time, int consumption, int type, String payload) {
            m_events.add(kind + " " + id + " " + state + " " + quantity + " " + ack + " " + token + " " + order + " " + time + " " + consumption + " " + type + " " + payload);
        }
        public void OnBuyConsumable(String a, int b, int c, int d, String e, String f, String g, int h, int i, String j) { Buy("buyC", a, b, c, d, e, f, g, h, i, j); }
        public void OnBuyNonConsumable(String a, int b, int c, int d, String e, String f, String g, int h, int i, String j) { Buy("buyN", a, b, c, d, e, f, g, h, i, j); }
        public void OnBuySubscription(String a, int b, int c, int d, String e, String f, String g, int h, int i, String j) { Buy("buyS", a, b, c, d, e, f, g, h, i, j); }
        public void OnBuyFailed(int code, String id) { m_events.add("failed " + code + " " + id); }
        public void OnAddRestorePurchasesDataConsumable(String id, int s, int q, int a) { m_events.add("restoreC " + id + " " + s + " " + q + " " + a); }
        public void OnAddRestorePurchasesDataNonConsumable(String id, int s, int q, int a) { m_events.add("restoreN " + id + " " + s + " " + q + " " + a); }
        public void OnAddRestorePurchasesDataSubscription(String id, int s, int q, int a) { m_events.add("restoreS " + id + " " + s + " " + q + " " + a); }
        public void OnAddRestorePurchasesDataFinish(boolean ok) { m_events.add("restored " + ok); }
        // the Google client passes (kind, sku, title, description, original price, price, currency, icon, trial, period, ...)
        public void OnGetProductType(int kind, String sku, String title, String d, String original, String price, String currency, String icon, String trial, String period, String ip, String ipp, String json) {
            // period is empty for one-time products, and then no trailing field is added; original
            // and price are the two prices the tests compare.
            m_events.add("product " + kind + " " + sku + " " + title + " " + original + " " + price + " " + currency + (period.isEmpty() ? "" : " " + period));
        }
        public void OnGetProductTypeFinish(int kind) { m_events.add("finish " + kind); }
        public void OnCreateProductInfo(boolean ok) { m_events.add("info " + ok); }
        public void OnYovoPurchase(boolean ok) { m_events.add("connected " + ok); }
    }
}
