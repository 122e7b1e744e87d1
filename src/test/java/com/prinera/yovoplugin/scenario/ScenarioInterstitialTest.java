/*
 * Runs the interstitial scenario over q5's rules and checks shows, closes and the show period.
 * Readiness is read from ScenarioInterstitial's status. The first show is a dialog closed through
 * its button; the later one is an own ad with an image and a close button. The client's
 * OnInterstitialClosed events count the closes.
 */
package com.prinera.yovoplugin.scenario;

import static com.prinera.yovoplugin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;

import com.prinera.yovoplugin.PrineRa;
import com.prinera.yovoplugin.TestHost;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// the interstitial over q5's rules: Unity Ads (no unit), AppLovin (Limit 1), own ads
@RunWith(RobolectricTestRunner.class)
public class ScenarioInterstitialTest extends TestHost {
    private static void AwaitLoaded() throws InterruptedException {
        // Polls the singleton's status until it reads READY.
        Await(() -> ScenarioInterstitial.getInstance().me_status == EAdUnitLoadStatus._READY);
    }

    // the user closes the AppLovin stand-in's dialog
    private static void CloseDialog() throws InterruptedException {
        Await(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must be showing; its first touchable Button is clicked to close it.
        dialog.getWindow().getDecorView().getTouchables().stream().filter(v -> v instanceof Button).findFirst().get().performClick();
    }

    @Test
    public void ShownOnesCloseToTheClientAndTheNextRuleLoads() throws Exception {
        PrineRa prineRa = Started();
        AwaitLoaded();
        // InterstitialShow returns true when a show starts.
        assertTrue(prineRa.InterstitialShow());
        CloseDialog();
        Await(() -> s_client.m_events.contains("OnInterstitialClosed"));

        AwaitLoaded();
        // After the close, the next rule loads from the own-ads host with exactly one AdGet of
        // AdTypeId 1.
        assertEquals(1, Received("ads.vendor.example", "AdGet").stream().filter(p -> "1".equals(p.get("AdTypeId"))).count());
        assertTrue(prineRa.InterstitialShow());
        Find(ImageView.class).performClick();
        assertEquals("https://shop.example/racing", shadowOf(s_activity).getNextStartedActivity().getDataString());
        // The close button ends the show: a second close event follows and the image view is gone.
        Find(Button.class).performClick();
        Await(() -> s_client.m_events.stream().filter("OnInterstitialClosed"::equals).count() == 2);
        assertNull(Find(ImageView.class));
    }

    @Test
    public void ShowsWithinThePeriodAreRefused() throws Exception {
        PrineRa prineRa = Started();
        // Shows must now be at least 30 s apart.
        prineRa.InterstitialSetPeriodShow(30);
        AwaitLoaded();
        assertTrue(prineRa.InterstitialShow());
        CloseDialog();
        AwaitLoaded();
        // Refused straight away and 29 s later, accepted once 30 s have passed.
        assertFalse(prineRa.InterstitialShow());
        Seconds(29);
        assertFalse(prineRa.InterstitialShow());
        Seconds(1);
        assertTrue(prineRa.InterstitialShow());
    }
}
