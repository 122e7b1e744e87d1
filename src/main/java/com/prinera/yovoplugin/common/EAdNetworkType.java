package com.prinera.yovoplugin.common;

// the index is the AdNetworkId of the scenario rules and the Id of dbLocal's AdNetworks list
public enum EAdNetworkType {
    _ADMOB, _FACEBOOK, _APPLOVIN, _PRINERA, _HUADS, _UNITYADS, _EXCHANGE;

    public static EAdNetworkType GetName(int index){
        return values()[index];
    }
}
