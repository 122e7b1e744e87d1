/*
 * Drives the banner scenario over q5's three rules and follows it through the client's
 * OnBannerHeight events: 50 when a banner shows, 0 when none does. AdView.SetLoadErrorForTest and
 * s_server.Fail force failures, and Banners counts which host served a banner, so each test can
 * check which rule took over. Views are found on the activity with Find.
 */
package com.prinera.yovoplugin.scenario;

import static com.prinera.yovoplugin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.prinera.yovoplugin.PrineRa;
import com.prinera.yovoplugin.TestHost;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// the banner waterfall over q5's rules: AdMob (Limit 1), own ads (Limit 1), exchange (Limit 1)
@RunWith(RobolectricTestRunner.class)
public class ScenarioBannerTest extends TestHost {
    private static void AwaitShown(int times) throws InterruptedException {
        // Counts every show so far, not only new ones, so callers pass the running total.
        Await(() -> s_client.m_events.stream().filter("OnBannerHeight 50"::equals).count() == times);
    }

    // the banners that the host gave
    private static long Banners(String host) {
        // Only AdGet requests with AdTypeId 0 are counted.
        return Received(host, "AdGet").stream().filter(p -> "0".equals(p.get("AdTypeId"))).count();
    }

    @Test
    public void BannerShowsMovesTakesBackgroundAndHides() throws Exception {
        PrineRa prineRa = Started();
        prineRa.BannerShow();
        AwaitShown(1);
        // With a delta of 0 the height must be exactly 50.
        assertEquals(50, prineRa.BannerGetHeight(), 0);
        AdView banner = Find(AdView.class);
        prineRa.BannerSetGravity(1);
        prineRa.BannerSetBackgroundColor("#0D47A1");
        prineRa.BannerSetBackground(true);
        // Gravity 1 must put the banner at top centre; the test waits because the move is applied
        // later.
        Await(() -> ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        View strip = Find(View.class).getRootView().findViewById(android.R.id.content);
        boolean stripShown = false;
        for (int i = 0; i < ((FrameLayout) strip).getChildCount(); i++) {
            View child = ((FrameLayout) strip).getChildAt(i);
            // #0D47A1 parses to the opaque 0xFF0D47A1; the last child of the content frame with
            // that colour must be shown at top centre, like the banner.
            if (child.getBackground() instanceof ColorDrawable && ((ColorDrawable) child.getBackground()).getColor() == 0xFF0D47A1) {
                stripShown = child.isShown() && ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            }
        }
        assertTrue(stripShown);

        prineRa.BannerHide();
        Await(() -> s_client.m_events.contains("OnBannerHeight 0"));
        // Hiding reports height 0 and leaves the AdView no longer shown.
        assertFalse(banner.isShown());
    }

    @Test
    public void FailedLoadMovesToTheOwnBannerWhoseClickOpensItsLink() throws Exception {
        AdView.SetLoadErrorForTest(3);
        Started().BannerShow();
        AwaitShown(1);
        // A load error on the first rule passes to the own-ads host, which is asked exactly once.
        assertEquals(1, Banners("ads.vendor.example"));
        Find(ImageView.class).performClick();
        Intent link = shadowOf(s_activity).getNextStartedActivity();
        // Clicking the own banner's image must open its link with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/puzzle", link.getDataString());
    }

    @Test
    public void OwnBannerErrorAnswerFailsOverToTheExchange() throws Exception {
        AdView.SetLoadErrorForTest(3);
        s_server.Fail("ads.vendor.example");
        Started().BannerShow();
        AwaitShown(1);
        // With both the first rule and the own-ads host failing, the exchange serves the banner.
        assertEquals(1, Banners("exch.vendor.example"));
    }

    @Test
    public void UsedUpRulesMoveOnThenNewRulesAreAskedFor() throws Exception {
        Started().BannerShow();
        AwaitShown(1);
        // Each banner stays 10 s: first rule at t=0, own ads at t=10, exchange at t=20, and at
        // t=30 all three limits are used, so the last event is height 0.
        Seconds(10);
        AwaitShown(2);
        assertEquals(1, Banners("ads.vendor.example"));
        Seconds(10);
        AwaitShown(3);
        assertEquals(1, Banners("exch.vendor.example"));
        Seconds(10);
        Await(() -> s_client.m_events.get(s_client.m_events.size() - 1).equals("OnBannerHeight 0"));
        Seconds(12);
        // No new q5 request for type 0 within 12 s of running out, one by the 13th, and a fourth
        // show follows.
        assertEquals(1, Received("q5.vendor.example", "QuratorScenario").stream().filter(p -> "0".equals(p.get("AdTypeId"))).count());
        Seconds(1);
        Await(() -> Received("q5.vendor.example", "QuratorScenario").stream().filter(p -> "0".equals(p.get("AdTypeId"))).count() == 2);
        AwaitShown(4);
    }

    @Test
    public void ShownBannerThatFailsTakesItsTimeAlong() throws Exception {
        Started().BannerShow();
        AwaitShown(1);
        s_server.Fail("ads.vendor.example");
        s_server.Fail("exch.vendor.example");
        // the shown banner's refresh fails, and so do the rules after it
        AdView.SetLoadErrorForTest(3);
        Find(AdView.class).loadAd(null);
        AdView.SetLoadErrorForTest(0);
        // Requires both the hidden banner and the scenario back at NONE.
        Await(() -> s_client.m_events.contains("OnBannerHeight 0") && ScenarioBanner.getInstance().me_status == EAdUnitLoadStatus._NONE);
        // past the old ShowTime; then q5's new rules show the next banner for its own time
        Seconds(13);
        AwaitShown(2);
        Seconds(9);
        // The new banner is still shown 9 s after it appeared and gone at 10 s.
        assertEquals("OnBannerHeight 50", s_client.m_events.get(s_client.m_events.size() - 1));
        Seconds(1);
        Await(() -> s_client.m_events.get(s_client.m_events.size() - 1).equals("OnBannerHeight 0"));
    }
}
