/*
 * Holds one process-wide purchase facade. The public constructor records the activity and
 * callback, picks a store client from the client type and calls its Init. The store clients then
 * use getInstance to read m_activity and mi_onClient. Every other public method forwards straight
 * to the chosen PurchaseClient. mc_purchaseClien is assigned only inside that constructor, so the
 * constructor must run before any forwarding call.
 */
package com.dravevo.purchase;

import android.app.Activity;

import com.dravevo.purchase.client.PurchaseClienGoogle;
import com.dravevo.purchase.client.PurchaseClienHuawei;
import com.dravevo.purchase.client.PurchaseClient;
import com.dravevo.purchase.common.IOnClient;

public class YovoPurchase {
    private static YovoPurchase mc_this = null;
    public Activity m_activity = null;

    public IOnClient mi_onClient = null;
    public PurchaseClient mc_purchaseClien = null;

    private YovoPurchase() {
    }

    // Only the first instance created is kept; later constructions leave the singleton untouched
    public YovoPurchase(Activity _activity, IOnClient _onClient, int _clientType){
        if(mc_this==null){
            m_activity = _activity;
            mi_onClient =_onClient;
            // mc_this is assigned before the client is built. PurchaseClienGoogle's constructor
            // and Init reach back through getInstance for the activity and callback, so this
            // object must already be visible to them.
            mc_this = this;

            // Type 0 selects the Google Play client. Every other value, including negatives,
            // selects PurchaseClienHuawei.
            if(_clientType==0) {
                mc_purchaseClien = new PurchaseClienGoogle();
            }else {
                mc_purchaseClien = new PurchaseClienHuawei();
            }
            mc_purchaseClien.Init();
        }
    }
    public static YovoPurchase getInstance(){
        // Returns null until the public constructor has run once.
        return mc_this;
    }

    public void ApplicationPause(boolean _pause){
    }

    public void AddProductConsumable(String _productID){
        mc_purchaseClien.AddProductConsumable(_productID);
    }
    public void AddProductNonConsumable(String _productID){
        mc_purchaseClien.AddProductNonConsumable(_productID);
    }
    public void AddProductSubscription(String _productID){
        mc_purchaseClien.AddProductSubscription(_productID);
    }

    public void CreateProductInfo(){
        mc_purchaseClien.CreateProductInfo();
    }
    public void GetProductConsumable(){
        mc_purchaseClien.GetProductConsumable();
    }
    public void GetProductNonConsumable(){
        mc_purchaseClien.GetProductNonConsumable();
    }
    public void GetProductSubscription(){
        mc_purchaseClien.GetProductSubscription();
    }

    public void RestorePurchases(){
        mc_purchaseClien.RestorePurchases();
    }

    public void BuyConsumable(String _productID){
        mc_purchaseClien.BuyConsumable(_productID);
    }
    public void BuyNonConsumable(String _productID){
        mc_purchaseClien.BuyNonConsumable(_productID);
    }
    public void BuySubscription(String _productID){
        mc_purchaseClien.BuySubscription(_productID);
    }
}
