/*
 * Stand-in for the Huawei HMS Ads SDK's AdListener: the events a BannerView reports, all no-ops
 * by default. Not the real SDK.
 */
package com.huawei.hms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailed(int errorCode) {}
    public void onAdClicked() {}
    public void onAdOpened() {}
    public void onAdClosed() {}
    public void onAdLeave() {}
}
