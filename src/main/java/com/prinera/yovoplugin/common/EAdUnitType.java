package com.prinera.yovoplugin.common;

// the index is the AdTypeId of the q5 server and of the scenario rules
public enum EAdUnitType {
    _BANNER, _INTERSTITIAL, _REWARD, _All;

    public static EAdUnitType GetName(int index){
        return values()[index];
    }
    public static String GetString(EAdUnitType e){
        switch (e){
            case _BANNER:       return "Banner";
            case _INTERSTITIAL: return "Interstitial";
            case _REWARD:       return "Reward";
            default:            return "All";
        }
    }
}
