package com.prinera.yovoplugin.adUnit;

import com.prinera.yovoplugin.common.EAdNetworkType;
import com.prinera.yovoplugin.common.EAdUnitType;

// the game's settings for the ad networks
public class AdNetworkData {
    private static AdNetworkData mc_this;
    private AdNetworkData(){}
    public static AdNetworkData getInstance(){
        if(mc_this == null) {
            mc_this = new AdNetworkData();
        }
        return mc_this;
    }

    // they gate the banner and the interstitial scenarios; the other flags are not used here
    public boolean m_bannerEnabled = true;
    public boolean m_interstitialEnabled = true;

    // each network's ids, in the order AddX takes them: banner, interstitial, reward, ...
    private final String[][] m_ids = new String[EAdNetworkType.values().length][];

    public void SetParams(boolean bannerEnabled, boolean interstitialEnabled, boolean isOnStartMl, boolean isOnDismissMl,
                          boolean isEula, boolean isStartScreen, boolean isLocalPush, boolean isShowBanner){
        m_bannerEnabled = bannerEnabled;
        m_interstitialEnabled = interstitialEnabled;
    }

    public void AddAdmob(String... ids){
        m_ids[EAdNetworkType._ADMOB.ordinal()] = ids;
    }
    public void AddFacebook(String... ids){
        m_ids[EAdNetworkType._FACEBOOK.ordinal()] = ids;
    }
    public void AddUnityAds(String... ids){
        m_ids[EAdNetworkType._UNITYADS.ordinal()] = ids;
    }
    public void AddAppLovin(String... ids){
        m_ids[EAdNetworkType._APPLOVIN.ordinal()] = ids;
    }
    public void AddHuAds(String... ids){
        m_ids[EAdNetworkType._HUADS.ordinal()] = ids;
    }

    // the network's id of the ad unit type, "" when the game gave none
    public String GetId(EAdNetworkType networkType, EAdUnitType adUnitType){
        String[] ids = m_ids[networkType.ordinal()];
        return ids == null || ids[adUnitType.ordinal()] == null ? "" : ids[adUnitType.ordinal()];
    }
}
