/*
 * Loads and shows a full-screen image ad from the library's own channel. Load marks the unit as
 * loading, stores itself on ChannelHandler as the active interstitial and asks Channels for an ad.
 * The replies arrive through OnHttpDone and then OnLoadImageDone, or through an error method.
 * These move me_isAdUnitlLoadStatus to READY or FAILED and tell the callback. Show lays a black
 * FrameLayout with the image and a close button over the activity's content, and the static
 * AddClose is shared with YReward.
 */
package com.prinera.yovoplugin.yovoImplementations.AdUnits;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinera.yovoplugin.channels.ChannelHandler;
import com.prinera.yovoplugin.channels.Channels;
import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitLoadFailed;
import com.prinera.yovoplugin.common.EAdUnitLoadStatus;
import com.prinera.yovoplugin.common.EAdUnitType;
import com.prinera.yovoplugin.common.EAdUnitTypeMode;
import com.prinera.yovoplugin.common.IExampleAdUnit;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.exampleNetworks.ExampleInterstitial;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Own interstitial: the ad from the ads host (or the exchange) and its image for the
 * orientation, shown full screen with a close control; a click on the image opens the ad's link.
 */
public class YInterstitial extends ExampleInterstitial {
    private final EAdNetworkType me_networkType;
    /**
     * The ad's link, opened when the image is clicked; it stays empty until OnHttpDone parses a
     * reply.
     */
    private String m_link = "";
    private Bitmap m_bitmap = null;

    public YInterstitial(IExampleAdUnit callback, EAdNetworkType networkType){
        super(callback);
        me_networkType = networkType;
    }

    @Override
    public void Create(String _adUnitId){}

    @Override
    public void Load(int _iReserve){
        me_isAdUnitlLoadStatus = EAdUnitLoadStatus._LOADING;
        // Set before the request goes out, so this instance is already the active interstitial
        // when a reply comes back; a later Load by another instance replaces it.
        ChannelHandler.getInstance().mc_yInterstitialActive = this;
        Channels.getInstance().SendAdGet(EAdUnitType._INTERSTITIAL, me_networkType);
    }

    public void OnHttpDone(String data){
        try {
            // Any JSONException in this block, including a missing "Link", is reported as no fill
            // with the raw reply as data.
            JSONObject ad = new JSONObject(data);
            m_link = ad.getString("Link");
            // YBanner picks the image to fetch from the ad and the current mode; the bitmap then
            // arrives in OnLoadImageDone.
            Channels.getInstance().SendLoadImage(EAdUnitType._INTERSTITIAL, YBanner.GetMode(), YBanner.GetImage(ad));
        } catch (JSONException e){
            OnFailed(EAdUnitLoadFailed._NO_FILL, data);
        }
    }
    public void OnHttpError(String data){
        OnFailed(EAdUnitLoadFailed._NETWORK_ERROR, data);
    }
    /**
     * mode is not used here; the bitmap replaces any earlier one, and the unit becomes READY
     * before the callback is told.
     */
    public void OnLoadImageDone(EAdUnitTypeMode mode, Bitmap bitmap){
        m_bitmap = bitmap;
        me_isAdUnitlLoadStatus = EAdUnitLoadStatus._READY;
        m_callback.OnExampleAdUnitLoaded();
    }
    public void OnLoadImageError(EAdUnitTypeMode mode, String data){
        OnFailed(EAdUnitLoadFailed._NETWORK_ERROR, data);
    }
    private void OnFailed(EAdUnitLoadFailed reason, String data){
        me_isAdUnitlLoadStatus = EAdUnitLoadStatus._FAILED;
        m_callback.OnExampleAdUnitFailedToLoad(reason, data);
    }

    @Override
    public void Show(int _iReserve){
        // Views must be built on the UI thread, so the whole show runs there and Show itself
        // returns at once.
        DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Activity activity = DevInfo.getInstance().m_activity;
                    FrameLayout view = new FrameLayout(activity);
                    view.setBackgroundColor(Color.BLACK);
                    ImageView image = new ImageView(activity);
                    image.setImageBitmap(m_bitmap);
                    // A click on the image opens m_link through YBanner.OpenLink, which is also
                    // given the callback.
                    image.setOnClickListener(YBanner.OpenLink(m_link, m_callback));
                    view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    AddClose(view, m_callback);
                    // Added over the existing content at full size, so the ad covers the game
                    // until the close button removes it.
                    activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    me_isAdUnitlLoadStatus = EAdUnitLoadStatus._SHOWING;
                    m_callback.OnExampleAdUnitShowing();
                } catch (Exception e){
                    // If building or adding the views throws, the class name and exception text go
                    // to the channel handler's queue. The callback then gets closed and destroy,
                    // as after a user close, and the load status is left as it was.
                    ChannelHandler.getInstance().m_handler.obtainMessage(ChannelHandler._CODE_YINTERSTITIAL_VIEW_ERROR,
                            new String[]{getClass().getName(), e.toString()}).sendToTarget();
                    m_callback.OnExampleAdUnitClosed();
                    m_callback.OnExampleAdUnitDestroy();
                }
            }
        });
    }

    // the close control of a full-screen ad: it removes the view and ends the ad
    static void AddClose(final FrameLayout view, final IExampleAdUnit callback){
        Button close = new Button(view.getContext());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((ViewGroup) view.getParent()).removeView(view);
                // The view has just been taken off the parent it was added to; closed and then
                // destroy are reported, in that order.
                callback.OnExampleAdUnitClosed();
                callback.OnExampleAdUnitDestroy();
            }
        });
        // Added last, so it is drawn above the image, in the top right corner.
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }
}
