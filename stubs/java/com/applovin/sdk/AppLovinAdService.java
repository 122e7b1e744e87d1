/*
 * Stand-in for the AppLovin SDK's AppLovinAdService: a load reports adReceived with a new ad on
 * the UI thread, or failedToReceiveAd with the code set through AppLovinSdk.SetLoadErrorForTest.
 * Not the real SDK.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    AppLovinAdService() {}

    public void loadNextAdForZoneId(String zoneId, final AppLovinAdLoadListener listener) {
        final int error = AppLovinSdk.loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (error > 0) listener.failedToReceiveAd(error);
            else listener.adReceived(new AppLovinAd());
        });
    }
}
