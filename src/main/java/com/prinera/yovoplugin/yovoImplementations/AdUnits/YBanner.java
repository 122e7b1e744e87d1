/*
 * An own or exchange banner loads in two requests before the listener hears it is loaded. Load
 * registers this banner with ChannelHandler and asks for an ad. OnHttpDone keeps the ad's link and
 * asks for the image that fits the orientation. OnLoadImageDone adds a hidden ImageView over the
 * activity's content. Show and Hide only switch that view's visibility. Every result, failures
 * included, goes to the listener, so AddListener must come before Load.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinera.yovoplugin.channels.ChannelHandler;
import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.EDisplayOrientation;
import com.prinera.yovoplugin.common.EGravity;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.scenario.Scenario;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Own banner: the ad from the ads host (or the exchange), its image for the orientation; a click
 * opens the ad's link. Runs on the UI thread.
 */
public class YBanner {
    private final EAdNetworkType me_networkType;
    /**
     * Every result path calls it without a null check.
     */
    private IExampleAdUnit mi_listener = null;
    private ImageView m_view = null;
    private FrameLayout.LayoutParams m_params = null;
    /**
     * Taken from the shared gravity when the banner is created; SetGravity changes it later.
     */
    private EGravity me_gravity = Scenario.m_gravity;
    /**
     * Taken from the ad answer and captured by the click listener when the image arrives.
     */
    private String m_link = "";

    public YBanner(EAdNetworkType networkType){
        me_networkType = networkType;
    }

    public void AddListener(IExampleAdUnit listener){
        mi_listener = listener;
    }

    public void SetGravity(EGravity gravity){
        me_gravity = gravity;
        // Before the image has loaded, the gravity is only stored and is used when the view is
        // built.
        if(m_view != null) {
            m_params.gravity = YBannerView.GetGravity(gravity);
            m_view.setLayoutParams(m_params);
        }
    }

    public void Load(int reserve){
        // The handler holds one active banner in this field, so a later Load replaces it.
        ChannelHandler.getInstance().mc_yBannerActive = this;
        Channels.getInstance().SendAdGet(EAdUnitType._BANNER, me_networkType);
    }

    public void OnHttpDone(String data){
        try {
            JSONObject ad = new JSONObject(data);
            // A missing Link or image key is reported as no fill, with the raw answer as debug
            // text.
            m_link = ad.getString("Link");
            // The orientation is read now; turning the screen later does not change the image.
            Channels.getInstance().SendLoadImage(EAdUnitType._BANNER, GetMode(), GetImage(ad));
        } catch (JSONException e){
            mi_listener.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed._NO_FILL, data);
        }
    }
    public void OnHttpError(String data){
        mi_listener.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed._NETWORK_ERROR, data);
    }

    public void OnLoadImageDone(EAdUnitTypeMode mode, Bitmap bitmap){
        m_view = new ImageView(DevInfo.getInstance().m_activity);
        m_view.setImageBitmap(bitmap);
        m_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Starts hidden, so loading alone never puts it on screen.
        m_view.setVisibility(View.GONE);
        m_view.setOnClickListener(OpenLink(m_link, mi_listener));
        // Full width and the banner height in pixels; for example, 50 dp at density 2 is 100 px
        // tall.
        m_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) DevInfo.getInstance().mc_displayInfo.GetBannerHeightPixel(), YBannerView.GetGravity(me_gravity));
        // Added on top of the activity's existing content rather than into a layout of its own.
        DevInfo.getInstance().m_activity.addContentView(m_view, m_params);
        mi_listener.OnExampleAdUnitLoaded();
    }
    public void OnLoadImageError(EAdUnitTypeMode mode, String data){
        mi_listener.OnExampleAdUnitFailedToLoad(EAdUnitLoadFailed._NETWORK_ERROR, data);
    }

    public void Show(int reserve){
        // A Show before the image arrives does nothing and reports no showing.
        if(m_view != null) {
            m_view.setVisibility(View.VISIBLE);
            mi_listener.OnExampleAdUnitShowing();
        }
    }

    public void Hide(){
        // The view stays added, only hidden, so a later Show can reveal it again.
        if(m_view != null) m_view.setVisibility(View.GONE);
    }

    // the image of an own ad for the display's orientation
    static EAdUnitTypeMode GetMode(){
        // Follows DisplayInfo's strict width-over-height test, so a square display gets the
        // portrait image.
        return DevInfo.getInstance().mc_displayInfo._ORIENTATION == EDisplayOrientation._LANDSCAPE ? EAdUnitTypeMode._LANDSCAPE : EAdUnitTypeMode._PORTRAIT;
    }
    static String GetImage(JSONObject ad) throws JSONException {
        return ad.getString(GetMode() == EAdUnitTypeMode._LANDSCAPE ? "ImageLandscape" : "ImagePortrait");
    }

    // a click opens the ad's link
    static View.OnClickListener OpenLink(final String link, final IExampleAdUnit listener){
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the link with an ACTION_VIEW intent, then reports the click.
                DevInfo.getInstance().m_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                listener.OnExampleAdUnitClicked();
            }
        };
    }
}
