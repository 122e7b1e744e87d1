/*
 * Stand-in for the Huawei HMS Ads SDK's BannerAdSize: the 320x50 dp banner the wrapper uses.
 * Not the real SDK.
 */
package com.huawei.hms.ads;

public final class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize(320, 50);

    private final int widthDp;
    private final int heightDp;

    private BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidth() {
        return widthDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
