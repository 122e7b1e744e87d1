/*
 * Gives each Robolectric test a start like a new process. Before each test, Reset stops the
 * library's timer and executor, clears each listed singleton and static flag and resets the SDK
 * test switches. It then starts a new VendorServer and builds a fresh activity and Client. After
 * each test the server stops and the plain-http check runs. Create and Started set the library up
 * as a game would, while Await and Seconds move the main looper on so that posted UI work and
 * callbacks run.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.dravevo.extras.YovoExtra;
import com.dravevo.purchase.YovoPurchase;
import com.dravevo.purchase.network.ChannelPurchase;
import com.prinera.yovoplugin.adUnit.AdNetworkData;
import com.prinera.yovoplugin.channels.ChannelHandler;
import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.IOnClient;
import com.prinera.yovoplugin.core.NotifierAdUnitType;
import com.prinera.yovoplugin.core.Qurator;
import com.prinera.yovoplugin.core.ThreadTimer;
import com.prinera.yovoplugin.core.dbLocal;
import com.prinera.yovoplugin.permission.RequestPermission;
import com.prinera.yovoplugin.scenario.Scenario;
import com.prinera.yovoplugin.scenario.ScenarioBanner;
import com.prinera.yovoplugin.scenario.ScenarioInterstitial;
import com.prinera.yovoplugin.scenario.ScenarioReward;
import com.prinera.yovoplugin.yovoImplementations.AdUnits.YBannerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.VendorServer;

/**
 * Plays the game for the tests: a fresh process's state, the stand-in server, an activity and
 * the library set up as a game sets it up. Each test class extends it.
 */
public class TestHost {
    @Before
    public void NewProcess() throws Exception {
        // Runs before a subclass's own @Before, so subclasses find cleared singletons and a
        // running server.
        Reset();
    }
    @After
    public void StopServer() {
        s_server.Stop();
        // the library's own hosts are reached over https; media comes from the URLs that ads give
        java.util.Set<String> plain = s_server.Plain();
        // Only the media host may be reached over plain http; any other host left in the set fails
        // the test.
        plain.remove("media.vendor.example");
        assertTrue("plain http to " + plain, plain.isEmpty());
    }

    // the game's side: each callback it got
    public static class Client implements IOnClient {
        public final List<String> m_events = new CopyOnWriteArrayList<>();
        public void OnStart() { m_events.add("OnStart"); }
        public void OnBannerHeight(float height) { m_events.add("OnBannerHeight " + (int) height); }
        public void OnInterstitialClosed() { m_events.add("OnInterstitialClosed"); }
    }

    public static VendorServer s_server;
    public static Activity s_activity;
    public static Client s_client;

    // the library's singletons as a new process has them, and a new server
    public static VendorServer Reset() throws Exception {
        // The timer and background executor are stopped first, so no task from the last test runs
        // on into the cleared state.
        if (ThreadTimer.getInstance() != null) ThreadTimer.getInstance().Stop();
        if (Channels.getInstance() != null) {
            ExecutorService executor = (ExecutorService) Get(Channels.class, Channels.getInstance(), "m_executor");
            executor.shutdownNow();
            // Waits at most five seconds, then drops queued handler messages so none reach the new
            // objects.
            executor.awaitTermination(5, TimeUnit.SECONDS);
            ChannelHandler.getInstance().m_handler.removeCallbacksAndMessages(null);
        }
        for (Class<?> c : new Class<?>[]{DevInfo.class, dbLocal.class, ChannelHandler.class, Channels.class, ThreadTimer.class,
                Qurator.class, NotifierAdUnitType.class, ScenarioBanner.class, ScenarioInterstitial.class, ScenarioReward.class,
                AdNetworkData.class, YBannerView.class, YovoPurchase.class, YovoExtra.class}) {
            // Each listed class must declare a static mc_this, or getDeclaredField throws; setting
            // it to null returns the class to its first use.
            Field field = c.getDeclaredField("mc_this");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field created = PrineRa.class.getDeclaredField("m_isCreated");
        created.setAccessible(true);
        created.set(null, false);
        // Statics outside the singletons go back to their start values too; banner gravity returns
        // to bottom.
        Scenario.m_gravity = EGravity._BOTTON;
        ScenarioReward.m_rewardNextShowAvailable = 0;
        ChannelPurchase.m_countWait = -1;
        RequestPermission.m_isShowRequestPermissionPolicy = false;
        // Each ad SDK's test switch and the billing client's pay flag are reset, so a failure or
        // payment set by one test does not carry into the next.
        com.google.android.gms.ads.AdView.SetLoadErrorForTest(0);
        com.facebook.ads.AdView.SetLoadErrorForTest(0);
        com.facebook.ads.AdSettings.setMixedAudience(false);
        com.applovin.sdk.AppLovinSdk.SetLoadErrorForTest(0);
        com.huawei.hms.ads.banner.BannerView.SetLoadErrorForTest(0);
        com.google.android.gms.ads.identifier.AdvertisingIdClient.SetIdForTest(null);
        BillingClient.SetPaysForTest(false);
        BillingClient.ClearForTest();
        if (s_server != null) s_server.Stop();
        // Each test gets a new server, and Received reads that server's requests.
        s_server = VendorServer.Start();
        s_activity = Robolectric.buildActivity(Activity.class).setup().get();
        s_client = new Client();
        return s_server;
    }

    // the game's set-up: ids in use, the given policy dialog and content rating, all ad units
    public static PrineRa Create(boolean isShowPolicy, int contentRating) {
        // The ids and policy URL are fixed; only isShowPolicy and contentRating come from the
        // caller.
        PrineRa prineRa = new PrineRa(s_activity, s_client, true, isShowPolicy, "https://game.example/policy", 0,
                "5", "12345678901234567890123456789012", "com.game.example", contentRating, true, 0);
        prineRa.ScenarioInit(true, true, true);
        prineRa.SetNetworksParams(true, true, false, false, false, false, false, true);
        prineRa.AddNetworkAdmob("admob-banner", "admob-inter", "admob-reward", "", "admob-app", "", "", "", "", "");
        prineRa.AddNetworkAppLovin("lovin-banner", "lovin-inter", "lovin-reward", "", "", "", "", "", "", "");
        prineRa.CreateBannerXml(false, 4, false, "#202020");
        return prineRa;
    }

    // created and started, the client id and q5's rules in place
    public static PrineRa Started() throws Exception {
        PrineRa prineRa = Create(false, 1);
        prineRa.Start();
        // Start's result reaches the game through the client, so the wait ends at OnStart.
        Await(() -> s_client.m_events.contains("OnStart"));
        return prineRa;
    }

    // idles the main looper until the condition holds, while background requests run
    public static void Await(BooleanSupplier condition) throws InterruptedException {
        // Example: a condition that first holds on the third pass returns after about 20 ms of
        // sleep; one that never holds fails with "timed out" after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the main looper's due tasks, where runOnUiThread work and handler
            // messages land; the sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    // the game runs on for these seconds, each one's requests answered
    public static void Seconds(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            // Each pass moves the looper clock one second so timers due in it fire, sleeps briefly
            // so network replies can post back, then idles again to run them; Seconds(3) moves the
            // clock 3 s and sleeps about 60 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // the requests of one command that the host got
    public static List<java.util.Map<String, String>> Received(String host, String command) {
        List<java.util.Map<String, String>> list = new java.util.ArrayList<>();
        // Keeps the host's requests whose Command parameter matches, in the order the server lists
        // them.
        for (java.util.Map<String, String> params : s_server.Received(host)) {
            if (command.equals(params.get("Command"))) list.add(params);
        }
        return list;
    }

    // the first shown view of the type in the activity
    public static <T extends android.view.View> T Find(Class<T> type) {
        return Find(s_activity.getWindow().getDecorView(), type);
    }
    private static <T extends android.view.View> T Find(android.view.View view, Class<T> type) {
        // Searches depth first from the decor view; a view of the right type counts only if it and
        // its parents are visible, so GONE views are skipped.
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = Find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads a field declared on c itself, not an inherited one; target is null for a static field.
     */
    private static Object Get(Class<?> c, Object target, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
