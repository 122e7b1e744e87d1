/*
 * Stand-in for the Google Mobile Ads SDK's AdView: a blue-grey "Ad" placeholder view. loadAd
 * reports onAdLoaded on the UI thread, or onAdFailedToLoad with the code a test set through
 * SetLoadErrorForTest. Not the real SDK.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import stub.AdPlaceholder;

public class AdView extends FrameLayout {
    private static int loadError = 0;

    private AdListener listener;

    /** Test hook: later loads fail with this code; 0 or less means loads succeed. */
    public static void SetLoadErrorForTest(int code) {
        loadError = code;
    }

    public AdView(Context context) {
        super(context);
        AdPlaceholder.paint(this, 0xFF607D8B);
        AdPlaceholder.size(this, 0, 50);
    }

    public void setAdSize(AdSize size) {
        AdPlaceholder.size(this, size.widthDp, size.heightDp);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final int error = loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (error > 0) listener.onAdFailedToLoad(error);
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
