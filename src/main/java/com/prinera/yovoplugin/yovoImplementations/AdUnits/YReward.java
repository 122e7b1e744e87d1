/*
 * Loads a video ad and its image, plays the video full screen and rewards when the video ends.
 * Load stores this instance on ChannelHandler and asks for a reward ad. OnHttpDone keeps the link
 * and the image and starts the video download, and OnLoadVideoDone then asks for the image.
 * OnLoadImageDone tells the callback the ad is loaded, so loading is complete only after all three
 * steps. Each failing step reports to the callback; unlike YInterstitial, no load status is kept.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.prinera.yovoplugin.channels.ChannelHandler;
import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Own reward: the ad from the ads host (or the exchange), its video downloaded, then its image.
 * The video plays full screen with the start text; when it ends, the end text and the image show
 * and the ad rewards.
 */
public class YReward {
    private final IExampleAdUnit m_callback;
    private final EAdNetworkType me_networkType;
    private String m_link = "";
    private String m_image = "";
    /**
     * The file handed back when the download is requested; Show plays from its path, so it must be
     * set before Show runs.
     */
    private File m_video = null;
    private Bitmap m_bitmap = null;

    public YReward(IExampleAdUnit callback, EAdNetworkType networkType){
        m_callback = callback;
        me_networkType = networkType;
    }

    public void Load(){
        ChannelHandler.getInstance().mc_yRewardActive = this;
        Channels.getInstance().SendAdGet(EAdUnitType._REWARD, me_networkType);
    }

    public void OnHttpDone(String data){
        try {
            JSONObject ad = new JSONObject(data);
            m_link = ad.getString("Link");
            // Only the image reference is kept here; the image itself is fetched after the video,
            // in OnLoadVideoDone.
            m_image = YBanner.GetImage(ad);
            // A missing "Link", image or "Video" entry raises JSONException and is reported as no
            // fill with the raw reply; fields parsed before the failure keep their new values.
            m_video = Channels.getInstance().SendLoadVideo(ad.getString("Video"));
        } catch (JSONException e){
            m_callback.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed._NO_FILL, data);
        }
    }
    public void OnHttpError(String data){
        m_callback.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed._NETWORK_ERROR, data);
    }
    public void OnLoadVideoDone(){
        // The video has arrived; the image is requested second, in YBanner's current mode.
        Channels.getInstance().SendLoadImage(EAdUnitType._REWARD, YBanner.GetMode(), m_image);
    }
    public void OnLoadVideoError(String data){
        m_callback.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed._NETWORK_ERROR, data);
    }
    public void OnLoadImageDone(EAdUnitTypeMode mode, Bitmap bitmap){
        m_bitmap = bitmap;
        m_callback.OnExampleAdUnitLoaded();
    }
    public void OnLoadImageError(EAdUnitTypeMode mode, String data){
        m_callback.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed._NETWORK_ERROR, data);
    }

    /**
     * isVisibleBackVideo keeps the last video frame behind the image; textStart shows over the
     * video and is replaced by textEnd when the video ends.
     */
    public void Show(final boolean isVisibleBackVideo, final String textStart, final String textEnd){
        DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                Activity activity = DevInfo.getInstance().m_activity;
                final FrameLayout view = new FrameLayout(activity);
                view.setBackgroundColor(Color.BLACK);
                final VideoView video = new VideoView(activity);
                view.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                final TextView text = new TextView(activity);
                text.setTextColor(Color.WHITE);
                text.setText(textStart);
                view.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
                video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // Runs when playback reaches its end; only then are the image, the end text,
                    // the close button and the reward added.
                    public void onCompletion(MediaPlayer mp) {
                        if(!isVisibleBackVideo) video.setVisibility(View.GONE);
                        ImageView image = new ImageView(view.getContext());
                        image.setImageBitmap(m_bitmap);
                        image.setOnClickListener(YBanner.OpenLink(m_link, m_callback));
                        // Index 1 puts the image just above the video and below the text, so the
                        // end text stays on top; the close button, added after, sits above all
                        // three.
                        view.addView(image, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                        text.setText(textEnd);
                        YInterstitial.AddClose(view, m_callback);
                        // The reward is reported as soon as the end screen is built, before the
                        // user taps anything.
                        m_callback.OnExampleAdUnitRewarded();
                    }
                });
                // The frame goes over the content first, then the downloaded file plays. Showing
                // is reported once start is called, not when the first frame appears.
                activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                video.setVideoPath(m_video.getPath());
                video.start();
                m_callback.OnExampleAdUnitShowing();
            }
        });
    }
}
