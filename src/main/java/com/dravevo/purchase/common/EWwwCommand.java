package com.dravevo.purchase.common;

// sent as a parameter to the in-app host
public enum EWwwCommand {
    _SHOW_PURCHASE, _BUY_PURCHASED, _RERSTORE_PURCHASES;

    public static String GetString(EWwwCommand e){
        switch (e){
            case _SHOW_PURCHASE: return "ShowPurchase";
            case _BUY_PURCHASED: return "BuyPurchased";
            default:             return "RestorePurchases";
        }
    }
}
