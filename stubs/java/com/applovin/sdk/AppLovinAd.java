/*
 * Stand-in for the AppLovin SDK's AppLovinAd: a loaded ad, with nothing in it.
 * Not the real SDK.
 */
package com.applovin.sdk;

public final class AppLovinAd {
    AppLovinAd() {}
}
