/*
 * Stand-in for the AppLovin SDK's AppLovinSdk: the one instance and its ad service. Its
 * SetLoadErrorForTest makes every AppLovin load fail (AppLovinAdView banners and
 * loadNextAdForZoneId alike). Not the real SDK.
 */
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    static int loadError = 0;

    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {}

    /** Test hook: later loads fail with this code; 0 or less means loads succeed. */
    public static void SetLoadErrorForTest(int code) {
        loadError = code;
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
