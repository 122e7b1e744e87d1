/*
 * Two store kinds: GetName turns an ordinal, 0 or 1, back into one, and GetString gives its
 * reported name.
 */
package com.prinera.yovoplugin.common;

public enum EStoreType {
    _GOOGLEPLAY, _HUAWEI;

    public static EStoreType GetName(int index){
        return values()[index];
    }
    // sent as the operating-system field
    public static String GetString(EStoreType e){
        return e == _HUAWEI ? "Huawei" : "GooglePlay";
    }
}
