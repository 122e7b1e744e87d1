/*
 * Stand-in for the Facebook Audience Network SDK's AdView: a dark blue "Ad" placeholder view as
 * high as its AdSize. loadAd reports onAdLoaded on the UI thread, or onError with an AdError of
 * the code a test set through SetLoadErrorForTest. Not the real SDK.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import stub.AdPlaceholder;

public class AdView extends FrameLayout implements Ad {
    private static int loadError = 0;

    private AdListener listener;

    /** Test hook: later loads fail with this code; 0 or less means loads succeed. */
    public static void SetLoadErrorForTest(int code) {
        loadError = code;
    }

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        AdPlaceholder.paint(this, 0xFF1A237E);
        AdPlaceholder.size(this, 0, size.heightDp);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int error = loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (error > 0) listener.onError(this, new AdError(error));
            else listener.onAdLoaded(this);
        });
    }

    /** A destroyed view reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
