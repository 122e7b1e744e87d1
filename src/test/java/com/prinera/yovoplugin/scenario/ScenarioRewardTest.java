/*
 * Checks own reward videos: a downloaded video plays in a VideoView, and only its end gives a
 * reward, an EventReward on the event host and a wait before the next show. Watch plays one video
 * to its end by calling the view's completion listener, then closes the end screen.
 * RewardGetTimeToShowing reports the remaining wait. RewardShow within the wait or past the daily
 * maximum shows no video.
 */
package com.prinera.yovoplugin.scenario;

import static com.prinera.yovoplugin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.prinera.yovoplugin.PrineRa;
import com.prinera.yovoplugin.TestHost;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

// own reward videos over q5's rules, within the event host's limits: 3 a day, 61 s apart
@RunWith(RobolectricTestRunner.class)
public class ScenarioRewardTest extends TestHost {
    private static void AwaitLoaded() throws InterruptedException {
        Await(() -> ScenarioReward.getInstance().me_status == EAdUnitLoadStatus._READY);
    }

    // the video plays to its end; the user closes the end screen
    private static void Watch(PrineRa prineRa, int rewards) throws InterruptedException {
        AwaitLoaded();
        prineRa.RewardShow(false, "Watch to the end", "Reward received");
        // The completion listener is called directly to end the video.
        shadowOf(Find(VideoView.class)).getOnCompletionListener().onCompletion(null);
        // Waits for the given running total of rewards and for the wait to begin before closing
        // the end screen.
        Await(() -> Received("event.vendor.example", "EventReward").size() == rewards && prineRa.RewardGetTimeToShowing() > 0);
        Find(Button.class).performClick();
    }

    @Test
    public void VideoPlaysThenRewardsAndSendsTheEvent() throws Exception {
        PrineRa prineRa = Started();
        AwaitLoaded();
        assertEquals(0, prineRa.RewardGetTimeToShowing());
        prineRa.RewardShow(false, "Watch to the end", "Reward received");
        VideoView video = Find(VideoView.class);
        // The video path must point to a non-empty local file, so the video was downloaded before
        // the show.
        assertTrue(new File(shadowOf(video).getVideoPath()).length() > 0);
        assertEquals("Watch to the end", Find(TextView.class).getText().toString());
        // while the video plays nothing is rewarded
        long end = System.currentTimeMillis() + 300;
        Await(() -> System.currentTimeMillis() > end);
        // Two more seconds still bring no reward and no wait.
        Seconds(2);
        assertEquals(0, Received("event.vendor.example", "EventReward").size());
        assertEquals(0, prineRa.RewardGetTimeToShowing());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // At the end the video hides, the text switches to the reward message and an image is
        // shown.
        assertFalse(video.isShown());
        assertEquals("Reward received", Find(TextView.class).getText().toString());
        assertNotNull(Find(ImageView.class));
        Await(() -> prineRa.RewardGetTimeToShowing() > 0);
        assertEquals(1, Received("event.vendor.example", "EventReward").size());
        // With the 61 s gap, more than 55 s left shows that the wait began at the reward.
        assertTrue(prineRa.RewardGetTimeToShowing() > 55);
    }

    @Test
    public void RewardsWaitTheMinimumPeriodAndStopAtTheDailyMaximum() throws Exception {
        PrineRa prineRa = Started();
        Watch(prineRa, 1);
        AwaitLoaded();
        Seconds(50);
        // 50 s after the first reward is still inside the 61 s gap, so no video shows.
        prineRa.RewardShow(false, "", "");
        assertNull(Find(VideoView.class));
        Seconds(11);
        // 50 + 11 = 61 s, enough for the second reward.
        Watch(prineRa, 2);
        Seconds(61);
        Watch(prineRa, 3);
        Seconds(61);
        AwaitLoaded();
        assertEquals(0, prineRa.RewardGetTimeToShowing());
        // After the third reward the gap passes and the wait reads 0, yet the daily maximum of
        // three keeps the video from showing.
        prineRa.RewardShow(false, "", "");
        assertNull(Find(VideoView.class));
    }

    @Test
    public void FailedVideoDownloadShowsNothingAndRulesAreAskedAnew() throws Exception {
        s_server.Fail("media.vendor.example");
        PrineRa prineRa = Started();
        // With the media host failing, the reward rule from the exchange (AdTypeId 2) cannot be
        // prepared, and the status returns to NONE.
        Await(() -> Received("exch.vendor.example", "AdGet").stream().anyMatch(p -> "2".equals(p.get("AdTypeId")))
                && ScenarioReward.getInstance().me_status == EAdUnitLoadStatus._NONE);
        prineRa.RewardShow(false, "", "");
        assertNull(Find(VideoView.class));
        Seconds(13);
        // Within 13 s the scenario asks q5 for type 2 rules a second time.
        Await(() -> Received("q5.vendor.example", "QuratorScenario").stream().filter(p -> "2".equals(p.get("AdTypeId"))).count() == 2);
    }
}
