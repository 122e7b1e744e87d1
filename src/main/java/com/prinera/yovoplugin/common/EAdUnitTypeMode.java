package com.prinera.yovoplugin.common;

// which image of an own ad is loaded
public enum EAdUnitTypeMode {
    _PORTRAIT, _LANDSCAPE;

    public static EAdUnitTypeMode GetName(int index){
        return values()[index];
    }
}
