package com.prinera.yovoplugin.core;

// the one place that tells the client about its ad units, on the UI thread
public class NotifierAdUnitType {
    private static NotifierAdUnitType mc_this;
    private NotifierAdUnitType(){}
    public static NotifierAdUnitType getInstance(){
        if(mc_this == null) {
            mc_this = new NotifierAdUnitType();
        }
        return mc_this;
    }

    // the banner's height in pixels when it shows, 0 when it hides
    public void OnBannerHeight(final float height){
        DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                DevInfo.getInstance().mi_onClient.OnBannerHeight(height);
            }
        });
    }

    public void OnInterstitialClosed(){
        DevInfo.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                DevInfo.getInstance().mi_onClient.OnInterstitialClosed();
            }
        });
    }
}
