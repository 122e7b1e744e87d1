/*
 * Stand-in for the AppLovin SDK's AppLovinAdSize: the banner size, 50 dp high.
 * Not the real SDK.
 */
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);

    private final int heightDp;

    private AppLovinAdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
