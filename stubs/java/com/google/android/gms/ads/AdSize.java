/*
 * Stand-in for the Google Mobile Ads SDK's AdSize: the two banner sizes the wrappers use, in dp
 * (a width of -1 is the full screen width). Not the real SDK.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
