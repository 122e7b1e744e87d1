/*
 * Stand-in for the Facebook Audience Network SDK's AdSettings: keeps whether the app marks its
 * ad requests as for a mixed audience with children. Not the real SDK.
 */
package com.facebook.ads;

public class AdSettings {
    private static boolean mixedAudience = false;

    public static void setMixedAudience(boolean isMixedAudience) {
        mixedAudience = isMixedAudience;
    }

    public static boolean isMixedAudience() {
        return mixedAudience;
    }
}
