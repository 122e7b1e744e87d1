/*
 * Stand-in for the AppLovin SDK's AppLovinAdClickListener: an ad was clicked. Not the real SDK.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
