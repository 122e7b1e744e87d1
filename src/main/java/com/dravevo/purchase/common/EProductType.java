package com.dravevo.purchase.common;

public enum EProductType {
    _NONE, _CONSUMABLE, _NON_CONSUMABLE, _SUBSCRIPTION;

    // 0, 1, 2 for the three kinds (the OnBuyFailed codes), -1 for _NONE
    public static int GetIndex(EProductType e){
        return e.ordinal() - 1;
    }
}
