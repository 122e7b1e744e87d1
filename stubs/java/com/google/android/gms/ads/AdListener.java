/*
 * Stand-in for the Google Mobile Ads SDK's AdListener: the events an AdView reports, all no-ops
 * by default. Not the real SDK.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdImpression() {}
    public void onAdOpened() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
}
