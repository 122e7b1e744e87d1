/*
 * Stand-in for the Huawei HMS Ads SDK's BannerView: a red "Ad" placeholder view. loadAd reports
 * onAdLoaded on the UI thread, or onAdFailed with the code a test set through
 * SetLoadErrorForTest. Not the real SDK.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

import stub.AdPlaceholder;

public class BannerView extends FrameLayout {
    private static int loadError = 0;

    private AdListener listener;

    /** Test hook: later loads fail with this code; 0 or less means loads succeed. */
    public static void SetLoadErrorForTest(int code) {
        loadError = code;
    }

    public BannerView(Context context) {
        super(context);
        AdPlaceholder.paint(this, 0xFFC62828);
        AdPlaceholder.size(this, 0, 50);
    }

    public void setAdId(String adId) {}

    public void setBannerAdSize(BannerAdSize size) {
        AdPlaceholder.size(this, size.getWidth(), size.getHeight());
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        final int error = loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (error > 0) listener.onAdFailed(error);
            else listener.onAdLoaded();
        });
    }

    public void pause() {}

    public void resume() {}

    /** A destroyed view reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
