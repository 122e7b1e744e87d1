/*
 * Stand-in for the AppLovin SDK's AppLovinAdView: an orange "Ad" placeholder banner. loadNextAd
 * loads through AppLovinSdk's ad service and reports to the load listener. The placeholder is
 * never clicked through or hidden by itself, so the display and click listeners are not called.
 * Not the real SDK.
 */
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import stub.AdPlaceholder;

public class AppLovinAdView extends FrameLayout {
    static final int COLOR = 0xFFEF6C00;

    private final String zoneId;
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
        AdPlaceholder.paint(this, COLOR);
        AdPlaceholder.size(this, 0, size.getHeight());
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {}

    public void setAdClickListener(AppLovinAdClickListener listener) {}

    public void loadNextAd() {
        AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(zoneId, loadListener);
    }

    public void pause() {}

    public void resume() {}
}
