/*
 * Host callbacks; DevInfo calls OnStart after sending its init request.
 */
package com.prinera.yovoplugin.core;

public interface IOnClient {
    public void OnStart();
    public void OnBannerHeight(float height);
    public void OnInterstitialClosed();
}
