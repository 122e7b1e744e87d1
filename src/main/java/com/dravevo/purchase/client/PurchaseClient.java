/*
 * Keeps the product registry shared by each store client. The Add methods record ids per product
 * type, and consumable and non-consumable ids also go into ml_skuINAPP so that one in-app query
 * covers both. Subclasses fill the three SkuDetails lists when product info is created, and they
 * read the id lists when restoring or buying. Every other method is an empty default, so a
 * subclass that overrides nothing still accepts registrations and ignores every other call.
 */
package com.dravevo.purchase.client;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchaseClient{
    protected List<String> ml_skuConsumable = null;
    protected List<String> ml_skuNonConsumable = null;

    // In-app product ids, both consumable and non-consumable
    protected List<String> ml_skuINAPP = null;

    protected List<String> ml_skuSubscription = null;

    /**
     * Filled by a subclass from store replies. These lists stay empty until product info has been
     * created, and Buy lookups search only them.
     */
    protected List<SkuDetails> ml_skuConsumableSkuDetails = null;
    protected List<SkuDetails> ml_skuNonConsumableSkuDetails = null;

    protected List<SkuDetails> ml_skuSubscriptionSkuDetails = null;

    public PurchaseClient(){
        ml_skuConsumable = new ArrayList<>();
        ml_skuNonConsumable = new ArrayList<>();
        ml_skuINAPP = new ArrayList<>();
        ml_skuSubscription = new ArrayList<>();
        ml_skuConsumableSkuDetails = new ArrayList<>();
        ml_skuNonConsumableSkuDetails = new ArrayList<>();
        ml_skuSubscriptionSkuDetails = new ArrayList<>();
    }

    public void ProductConsumeClear(String purchaseToken){

    }

    public void Init(){}

    /**
     * Duplicates are skipped separately in each list. Registering "x" as consumable and then as
     * non-consumable puts it in both type lists but only once in ml_skuINAPP.
     */
    public void AddProductConsumable(String _productID){
        if(!ml_skuConsumable.contains(_productID)) {
            ml_skuConsumable.add(_productID);
        }
        if(!ml_skuINAPP.contains(_productID)) {
            ml_skuINAPP.add(_productID);
        }
    }

    public void AddProductNonConsumable(String _productID){
        if(!ml_skuNonConsumable.contains(_productID)) {
            ml_skuNonConsumable.add(_productID);
        }
        if(!ml_skuINAPP.contains(_productID)) {
            ml_skuINAPP.add(_productID);
        }
    }

    /**
     * Subscription ids are not added to ml_skuINAPP, so they appear only in the subscription list.
     */
    public void AddProductSubscription(String _productID){
        if(!ml_skuSubscription.contains(_productID)) {
            ml_skuSubscription.add(_productID);
        }
    }

    public void CreateProductInfo(){}
    protected void CreateProductInfoConsumable(){}
    protected void CreateProductInfoNonConsumable(){}
    protected void CreateProductInfoSubscription(){}

    public void GetProductConsumable(){}
    public void GetProductNonConsumable(){}
    public void GetProductSubscription(){}

    public void RestorePurchases() {}
    protected void RestorePurchasesConsumable(){}
    protected void RestorePurchasesNonConsumable(){}
    protected void RestorePurchasesSubscription(){}

    public void BuyConsumable(String _productID){}
    public void BuyNonConsumable(String _productID){}
    public void BuySubscription(String _productID){}
}
