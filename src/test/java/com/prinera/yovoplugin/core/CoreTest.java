/*
 * Checks the plugin's start-up under the Robolectric runner: the client id and q5 session it sets
 * up, which scenarios ask q5 for rules, the advertising-id consent dialog, session-time reports
 * and crash reports. Each test drives a PrineRa made through the TestHost helpers. It reads what
 * reached each host of s_server through Received, waits on outcomes with Await and lets time pass
 * with Seconds. The singletons DevInfo, dbLocal and ThreadTimer are read after Start to see the
 * state it left behind.
 */
package com.prinera.yovoplugin.core;

import static com.prinera.yovoplugin.TestHost.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.prinera.yovoplugin.PrineRa;
import com.prinera.yovoplugin.TestHost;
import com.prinera.yovoplugin.channels.ChannelHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

// set-up, start, q5, session time and crash reports
@RunWith(RobolectricTestRunner.class)
public class CoreTest extends TestHost {
    // the ad types asked for, sorted: the requests run at once and arrive in any order
    private static String ScenarioTypes() {
        // The length equals the number of requests only while every id is one character, as 0, 1
        // and 2 are here; sorting removes arrival order, so requests for 2 then 1 give "12".
        return Received("q5.vendor.example", "QuratorScenario").stream().map(p -> p.get("AdTypeId")).sorted().collect(Collectors.joining());
    }

    @Test
    public void StartTakesQ5SessionAndEachScenarioAsksForRules() throws Exception {
        Started();
        String clientId = DevInfo.getInstance()._CLIENT_ID;
        assertFalse(clientId.isEmpty());
        // The three scenarios ask for rules concurrently, so the test waits for all three before
        // checking the init request.
        Await(() -> ScenarioTypes().length() == 3);
        // q5's init request must carry the same client id that DevInfo holds.
        assertEquals(clientId, Received("q5.vendor.example", "QuratorInit").get(0).get("ClientId"));
        assertFalse(dbLocal.getInstance().GetSessionID().isEmpty());
        // The session period of 5 s that the session-time test counts on.
        assertEquals(5, ThreadTimer.getInstance().m_sessionPeriod);
    }

    @Test
    public void SetUpGatesTheScenarios() throws Exception {
        // Built directly rather than through Started, so that the scenario and network flags can
        // be set before Start.
        PrineRa prineRa = new PrineRa(s_activity, s_client, true, false, "", 0, "5", "token", "com.game.example", 1, true, 0);
        prineRa.ScenarioInit(true, true, true);
        prineRa.SetNetworksParams(false, true, false, false, false, false, false, false);
        prineRa.Start();
        Await(() -> ScenarioTypes().length() == 2);
        // After two requests, one more second shows that no third arrives; the sorted ids 1 and 2
        // join to "12", so type 0 never asks for rules under these flags.
        Seconds(1);
        assertEquals("12", ScenarioTypes());
    }

    @Test
    public void AdvertisingIdOnlyWhenAllowed() throws Exception {
        AdvertisingIdClient.SetIdForTest("ad-id-1");
        // With Create(false, 0) the start still completes, but the advertising id set for the test
        // must not become the client id.
        Create(false, 0).Start();
        Await(() -> s_client.m_events.contains("OnStart"));
        assertNotEquals("ad-id-1", DevInfo.getInstance()._CLIENT_ID);

        // After Reset the same id is set again, and a start through Started must take it as the
        // client id.
        TestHost.Reset();
        AdvertisingIdClient.SetIdForTest("ad-id-1");
        Started();
        assertEquals("ad-id-1", DevInfo.getInstance()._CLIENT_ID);
    }

    @Test
    public void ConsentYesIsStoredNoAsksAgain() throws Exception {
        AdvertisingIdClient.SetIdForTest("ad-id-2");
        PrineRa prineRa = Create(true, 1);
        prineRa.Start();
        Await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Await(() -> s_client.m_events.contains("OnStart"));
        assertNotEquals("ad-id-2", DevInfo.getInstance()._CLIENT_ID);

        // Resetting clears getLatestDialog, so the next Await passes only on a dialog shown by
        // this Start, not on the declined one.
        ShadowDialog.reset();
        // A refusal is not stored: this second Start must show the dialog again.
        prineRa.Start();
        Await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await(() -> "ad-id-2".equals(DevInfo.getInstance()._CLIENT_ID));

        ShadowDialog.reset();
        prineRa.Start();
        // After the yes, a third Start shows no dialog within one second, so the answer was kept.
        Seconds(1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void SessionTimeEveryFloorPeriodNotWhilePausedAndAtQuit() throws Exception {
        PrineRa prineRa = Started();
        Await(() -> ThreadTimer.getInstance().m_sessionPeriod == 5);
        // Four seconds give no report; the fifth gives the first one.
        Seconds(4);
        assertEquals(0, Received("session.vendor.example", "SessionTime").size());
        Seconds(1);
        Await(() -> Received("session.vendor.example", "SessionTime").size() == 1);
        prineRa.ApplicationPause(true);
        // No report arrives during the 10 s pause; five seconds after resuming the second one
        // comes, and its Seconds field must read 10.
        Seconds(10);
        prineRa.ApplicationPause(false);
        Seconds(5);
        Await(() -> Received("session.vendor.example", "SessionTime").size() == 2);
        assertEquals("10", Received("session.vendor.example", "SessionTime").get(1).get("Seconds"));

        prineRa.AppQuit();
        // There is no Await here, so AppQuit must have sent the third report by the time it
        // returns.
        assertEquals(3, Received("session.vendor.example", "SessionTime").size());
    }

    @Test
    public void Q5FailureGivesTheScenariosLocalRules() throws Exception {
        s_server.Fail("q5.vendor.example");
        Started();
        // With the q5 host failing, each of the three scenarios still asks the ads host for an ad,
        // and no session id is stored.
        Await(() -> Received("ads.vendor.example", "AdGet").size() == 3);
        assertTrue(dbLocal.getInstance().GetSessionID().isEmpty());
    }

    @Test
    public void CriticalLogsAndServiceErrorsReachTheCrashReportHost() throws Exception {
        Started();
        // A non-critical log, which must never be reported.
        PrineRa.Log(false, false, "Game", "Load", "not critical");
        PrineRa.Log(true, true, "Game", "Load", "critical");
        // The service error is posted to the ChannelHandler's handler as a tag and message pair.
        ChannelHandler.getInstance().m_handler.obtainMessage(ChannelHandler._CODE_SERVICE_ERROR, new String[]{"Service", "down"}).sendToTarget();
        Await(() -> Received("cr.vendor.example", "CrashReport").size() == 2);
        // One more second lets a late third report arrive before the check that the non-critical
        // log stayed out.
        Seconds(1);
        String reports = Received("cr.vendor.example", "CrashReport").toString();
        // The critical log's category and name appear joined as Game_???_Load in the report tag.
        assertTrue(reports.contains("Tag=Game_???_Load, Message=critical"));
        assertTrue(reports.contains("Tag=Service, Message=down"));
        assertFalse(reports.contains("not critical"));
    }
}
