/*
 * Binds the shared PurchaseClient lists to the Google Play Billing library. Construction builds a
 * BillingClient whose purchase listener is m_purchaseUpdateListener, and Init opens the connection
 * and reports its state through the IOnClient held by YovoPurchase. CreateProductInfo fetches
 * details for the registered ids and sorts them into per-type SkuDetails lists. The Get methods
 * replay those lists to the callback, and the Buy methods search them before launching the billing
 * flow. Each Buy stores its product type and id in me_productType and m_idProductBuyNow, which the
 * update listener and handlePurchase read back later to choose between consume and acknowledge and
 * to report failures.
 */
package com.dravevo.purchase.client;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dravevo.purchase.YovoPurchase;
import com.dravevo.purchase.common.EProductType;
import com.dravevo.purchase.common.EWwwCommand;
import com.dravevo.purchase.network.ChannelPurchase;

import java.util.List;

public class PurchaseClienGoogle extends PurchaseClient {

    private BillingClient m_billingClient = null;
    /**
     * Last connection state, written only by the setup listener and passed to OnYovoPurchase. No
     * other code in this class reads it.
     */
    private boolean m_isBillingConneted = false;

    /**
     * Type of the latest Buy call whose product was found, or _NONE before any such call.
     * handlePurchase and the failure callbacks interpret every purchase update by this value
     * rather than by the purchase itself.
     */
    private EProductType me_productType = EProductType._NONE;
    /**
     * Id given to the latest Buy that found details. OnBuyFailed reports it when an update fails.
     */
    private String m_idProductBuyNow = "";

    /**
     * Number of product-detail queries still awaiting a reply. CreateProductInfo sets it and each
     * query callback decrements it.
     */
    private int m_GetProductInfoFinish_Count = 0;

    public PurchaseClienGoogle(){
        // m_purchaseUpdateListener is a field initializer, so it is already assigned when this
        // body runs even though it is declared further down. getInstance must already return the
        // YovoPurchase being constructed.
        m_billingClient = BillingClient.newBuilder(YovoPurchase.getInstance().m_activity)
                .enablePendingPurchases()
                .setListener(m_purchaseUpdateListener)
                .build();
    }

    @Override
    public void Init(){
        // Without a client, the callback hears false at once and no connection is attempted.
        if(m_billingClient!=null){
            m_billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Only an OK setup marks the connection and notifies the callback. Any other
                    // response code sends nothing and leaves the flag unchanged.
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        m_isBillingConneted = true;
                        YovoPurchase.getInstance().mi_onClient.OnYovoPurchase(m_isBillingConneted);
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    m_isBillingConneted = false;
                    // A dropped service clears the flag and reports false to the same callback
                    // used for a successful setup.
                    YovoPurchase.getInstance().mi_onClient.OnYovoPurchase(m_isBillingConneted);
                }
            });
        }else{
            YovoPurchase.getInstance().mi_onClient.OnYovoPurchase(false);
        }
    }

    /**
     * Adds nothing to the base class. Ids must be registered before CreateProductInfo, because the
     * detail queries read the id lists when they are built.
     */
    @Override
    public void AddProductConsumable(String _productID){
        super.AddProductConsumable(_productID);
    }

    @Override
    public void AddProductNonConsumable(String _productID){
        super.AddProductNonConsumable(_productID);
    }

    @Override
    public void AddProductSubscription(String _productID){
        super.AddProductSubscription(_productID);
    }

    @Override
    public void ProductConsumeClear(String purchaseToken) {
        // Consumes the purchase with this token asynchronously. The listener reads the response
        // code but sends nothing to IOnClient, so the caller learns no result.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                billingResult.getResponseCode();
            }
        };
        m_billingClient.consumeAsync(consumeParams,listener);
    }

    @Override
    public void CreateProductInfo(){
        // Two asynchronous queries (in-app and subscriptions) must finish
        m_GetProductInfoFinish_Count = 2;
        // Both queries start at once. OnCreateProductInfoFinish fires the callback only after the
        // second reply, whichever query answers first.
        CreateProductInfoConsumable();
        CreateProductInfoSubscription();
    }
    @Override
    protected void CreateProductInfoConsumable(){
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // ml_skuINAPP holds both consumable and non-consumable ids, so one INAPP query serves both
        // types and the reply is split below.
        params.setSkusList(ml_skuINAPP).setType(BillingClient.SkuType.INAPP);
        m_billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK) {
                    // A failed response or an empty list adds no details, yet the reply still
                    // counts toward completion below.
                    if(skuDetailsList.size()>0){
                        for (SkuDetails skuDetails: skuDetailsList){
                            EProductType ePurchaseType = EProductType._NONE;
                            // Non-consumable ids are tried first, so an id registered under both
                            // types ends up only in the non-consumable details. A returned sku
                            // matches when it is a substring of a registered id, for example
                            // returned "coin" matches registered "coin_100".
                            for (String skuName: ml_skuNonConsumable){
                                if(skuName.contains(skuDetails.getSku())){
                                    ePurchaseType = EProductType._NON_CONSUMABLE;
                                    ml_skuNonConsumableSkuDetails.add(skuDetails);
                                    break;
                                }
                            }
                            // Consumable ids are tried only when no non-consumable id matched. A
                            // sku matching neither list is dropped.
                            if(ePurchaseType==EProductType._NONE){
                                for (String skuName: ml_skuConsumable){
                                    if(skuName.contains(skuDetails.getSku())){
                                        ePurchaseType = EProductType._CONSUMABLE;
                                        ml_skuConsumableSkuDetails.add(skuDetails);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs once per reply whatever the response code, so a failed query still lowers
                // the pending count.
                OnCreateProductInfoFinish();
            }
        });
    }
    /**
     * Does nothing, because non-consumable details come from the INAPP query in
     * CreateProductInfoConsumable.
     */
    @Override
    protected void CreateProductInfoNonConsumable(){
    }
    @Override
    protected void CreateProductInfoSubscription(){
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Subscription ids go in a separate SUBS query. Every returned detail is kept without
        // checking it against the id list.
        params.setSkusList(ml_skuSubscription).setType(BillingClient.SkuType.SUBS);
        m_billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK) {
                    if(skuDetailsList.size()>0){
                        for (SkuDetails skuDetails: skuDetailsList){
                            ml_skuSubscriptionSkuDetails.add(skuDetails);
                        }
                    }
                }
                OnCreateProductInfoFinish();
            }
        });
    }

    /**
     * Completion step shared by both queries. After CreateProductInfo the count is 2. The first
     * reply lowers it to 1 and nothing happens; the second lowers it to 0 and
     * OnCreateProductInfo(true) fires. The flag is true even if both queries failed, and the test
     * is below 1, so any further reply fires the callback again.
     */
    private void OnCreateProductInfoFinish(){
        m_GetProductInfoFinish_Count--;
        if(m_GetProductInfoFinish_Count<1) {
            YovoPurchase.getInstance().mi_onClient.OnCreateProductInfo(true);
        }
    }

    /**
     * Sends each cached consumable detail to OnGetProductType, then calls OnGetProductTypeFinish
     * for the type. Before product info exists, only the finish call is made.
     */
    @Override
    public void GetProductConsumable(){
        for (SkuDetails skuDetails: ml_skuConsumableSkuDetails){
            YovoPurchase.getInstance().mi_onClient.OnGetProductType(
                    EProductType.GetIndex(EProductType._CONSUMABLE),
                    skuDetails.getSku(),
                    skuDetails.getTitle(),
                    skuDetails.getDescription(),
                    skuDetails.getOriginalPrice(),
                    skuDetails.getPrice(),
                    skuDetails.getPriceCurrencyCode(),
                    skuDetails.getIconUrl(),
                    skuDetails.getFreeTrialPeriod(),
                    skuDetails.getSubscriptionPeriod(),
                    skuDetails.getIntroductoryPrice(),
                    skuDetails.getIntroductoryPricePeriod(),
                    skuDetails.getOriginalJson());
        }
        YovoPurchase.getInstance().mi_onClient.OnGetProductTypeFinish(EProductType.GetIndex(EProductType._CONSUMABLE));
    }
    /**
     * Same replay as GetProductConsumable, over the non-consumable details sorted out of the INAPP
     * reply.
     */
    @Override
    public void GetProductNonConsumable(){
        for (SkuDetails skuDetails: ml_skuNonConsumableSkuDetails){
            YovoPurchase.getInstance().mi_onClient.OnGetProductType(
                    EProductType.GetIndex(EProductType._NON_CONSUMABLE),
                    skuDetails.getSku(),
                    skuDetails.getTitle(),
                    skuDetails.getDescription(),
                    skuDetails.getOriginalPrice(),
                    skuDetails.getPrice(),
                    skuDetails.getPriceCurrencyCode(),
                    skuDetails.getIconUrl(),
                    skuDetails.getFreeTrialPeriod(),
                    skuDetails.getSubscriptionPeriod(),
                    skuDetails.getIntroductoryPrice(),
                    skuDetails.getIntroductoryPricePeriod(),
                    skuDetails.getOriginalJson());
        }
        YovoPurchase.getInstance().mi_onClient.OnGetProductTypeFinish(EProductType.GetIndex(EProductType._NON_CONSUMABLE));
    }
    /**
     * Same replay over the subscription details from the SUBS query. The subscription-specific
     * fields such as period and trial come straight from SkuDetails.
     */
    @Override
    public void GetProductSubscription(){
        for (SkuDetails skuDetails: ml_skuSubscriptionSkuDetails){
            YovoPurchase.getInstance().mi_onClient.OnGetProductType(
                    EProductType.GetIndex(EProductType._SUBSCRIPTION),
                    skuDetails.getSku(),
                    skuDetails.getTitle(),
                    skuDetails.getDescription(),
                    skuDetails.getOriginalPrice(),
                    skuDetails.getPrice(),
                    skuDetails.getPriceCurrencyCode(),
                    skuDetails.getIconUrl(),
                    skuDetails.getFreeTrialPeriod(),
                    skuDetails.getSubscriptionPeriod(),
                    skuDetails.getIntroductoryPrice(),
                    skuDetails.getIntroductoryPricePeriod(),
                    skuDetails.getOriginalJson());
        }
        YovoPurchase.getInstance().mi_onClient.OnGetProductTypeFinish(EProductType.GetIndex(EProductType._SUBSCRIPTION));
    }

    @Override
    public void RestorePurchases() {
        // Runs the three restores one after another on the calling thread, then calls
        // ChannelPurchase.OnRestorePurchasesFinish. When m_countWait is not -1, the call does
        // nothing and sends no callback.
        try{
            // A wait count of -1 means no restore is in progress
            if(ChannelPurchase.m_countWait==-1) {
                // Moving the count off -1 makes any further RestorePurchases return without work
                // until the count is set back to -1.
                ChannelPurchase.m_countWait = 0;

                RestorePurchasesConsumable();
                RestorePurchasesNonConsumable();
                RestorePurchasesSubscription();

                ChannelPurchase.OnRestorePurchasesFinish();
            }
        }catch (Exception e){
            // An exception thrown by a query or by ChannelPurchase ends the restore with
            // OnAddRestorePurchasesDataFinish(false).
            YovoPurchase.getInstance().mi_onClient.OnAddRestorePurchasesDataFinish(false);
        }
    }
    /**
     * Reads owned INAPP purchases synchronously and keeps those whose sku contains a consumable
     * id. Non-consumables repeat the same query with their own id list.
     */
    @Override
    protected void RestorePurchasesConsumable(){
        ChannelPurchase channelPurchase = null;
        Purchase.PurchasesResult purchasesResult = m_billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        for (Purchase purchase: purchases){
            if(purchase!=null) {
                for(String skuName:ml_skuConsumable){
                    // Here the purchase sku is the containing string, the reverse of the detail
                    // matching. Registered "coin" matches purchase sku "coin_100".
                    if(purchase.getSku().contains(skuName)){
                        // The ChannelPurchase is created only on the first match. A type with no
                        // matching purchase creates none and sends nothing.
                        if (channelPurchase == null) {
                            channelPurchase = new ChannelPurchase(EWwwCommand._RERSTORE_PURCHASES, EProductType._CONSUMABLE);
                        }
                        channelPurchase.AddProduct(purchase);
                        // Stops at the first matching id, so each purchase is added only once even
                        // if several ids match it.
                        break;
                    }
                }
            }
        }
        if(channelPurchase!=null){
            channelPurchase.RestorePurchase();
        }
    }
    /**
     * Repeats the INAPP query and filters by non-consumable ids. A purchase whose sku contains
     * both a consumable and a non-consumable id is restored under both types.
     */
    @Override
    protected void RestorePurchasesNonConsumable(){
        ChannelPurchase channelPurchase = null;
        Purchase.PurchasesResult purchasesResult = m_billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        for (Purchase purchase: purchases){
            if(purchase!=null) {
                for(String skuName:ml_skuNonConsumable){
                    if(purchase.getSku().contains(skuName)){
                        if (channelPurchase == null) {
                            channelPurchase = new ChannelPurchase(EWwwCommand._RERSTORE_PURCHASES, EProductType._NON_CONSUMABLE);
                        }
                        channelPurchase.AddProduct(purchase);
                        break;
                    }
                }
            }
        }
        if(channelPurchase!=null){
            channelPurchase.RestorePurchase();
        }
    }
    /**
     * Uses the SUBS purchase list and the subscription ids. Otherwise the steps match the in-app
     * restores.
     */
    @Override
    protected void RestorePurchasesSubscription(){
        ChannelPurchase channelPurchase = null;
        Purchase.PurchasesResult purchasesResult = m_billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        for (Purchase purchase: purchases){
            if(purchase!=null) {
                for(String skuName:ml_skuSubscription){
                    if(purchase.getSku().contains(skuName)){
                        if (channelPurchase == null) {
                            channelPurchase = new ChannelPurchase(EWwwCommand._RERSTORE_PURCHASES, EProductType._SUBSCRIPTION);
                        }
                        channelPurchase.AddProduct(purchase);
                        break;
                    }
                }
            }
        }
        if(channelPurchase!=null){
            channelPurchase.RestorePurchase();
        }
    }

    @Override
    public void BuyConsumable(String _idProduct){
        // Posted to the UI thread because launchBillingFlow shows the purchase screen over the
        // activity.
        YovoPurchase.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                SkuDetails skuDetails =null;
                // Searches the cached details, so CreateProductInfo must have completed first. A
                // cached sku matches when it contains the requested id. When no detail matches,
                // nothing happens and no failure is reported.
                for(SkuDetails tskuDetails:ml_skuConsumableSkuDetails){
                    if(tskuDetails.getSku().contains(_idProduct)){
                        skuDetails = tskuDetails;
                        break;
                    }
                }
                if(skuDetails!=null){
                    // Stored before launching, because the purchase listener fires later and needs
                    // them to choose processing and failure codes.
                    me_productType = EProductType._CONSUMABLE;
                    m_idProductBuyNow = _idProduct;
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    BillingResult billingResult = m_billingClient.launchBillingFlow(YovoPurchase.getInstance().m_activity, billingFlowParams);
                    // OK means only that the flow was shown. The purchase itself arrives later
                    // through m_purchaseUpdateListener.
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        ChannelPurchase channelPurchase = new ChannelPurchase(EWwwCommand._SHOW_PURCHASE,EProductType._CONSUMABLE);
                        channelPurchase.ShowPurchase(_idProduct);
                    }
                }
            }
        });
    }
    @Override
    public void BuyNonConsumable(String _idProduct){
        // Same steps as BuyConsumable, using the non-consumable details and type.
        YovoPurchase.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                SkuDetails skuDetails =null;
                for(SkuDetails tskuDetails:ml_skuNonConsumableSkuDetails){
                    if(tskuDetails.getSku().contains(_idProduct)){
                        skuDetails = tskuDetails;
                        break;
                    }
                }
                if(skuDetails!=null){
                    me_productType = EProductType._NON_CONSUMABLE;
                    m_idProductBuyNow = _idProduct;
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    BillingResult billingResult = m_billingClient.launchBillingFlow(YovoPurchase.getInstance().m_activity, billingFlowParams);
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        ChannelPurchase channelPurchase = new ChannelPurchase(EWwwCommand._SHOW_PURCHASE,EProductType._NON_CONSUMABLE);
                        channelPurchase.ShowPurchase(_idProduct);
                    }
                }
            }
        });
    }
    @Override
    public void BuySubscription(String _idProduct){
        // Same steps as BuyConsumable, using the subscription details and type.
        YovoPurchase.getInstance().m_activity.runOnUiThread(new Runnable() {
            public void run() {
                SkuDetails skuDetails =null;
                for(SkuDetails tskuDetails:ml_skuSubscriptionSkuDetails){
                    if(tskuDetails.getSku().contains(_idProduct)){
                        skuDetails = tskuDetails;
                        break;
                    }
                }
                if(skuDetails!=null){
                    me_productType = EProductType._SUBSCRIPTION;
                    m_idProductBuyNow = _idProduct;
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    BillingResult billingResult = m_billingClient.launchBillingFlow(YovoPurchase.getInstance().m_activity, billingFlowParams);
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        ChannelPurchase channelPurchase = new ChannelPurchase(EWwwCommand._SHOW_PURCHASE,EProductType._SUBSCRIPTION);
                        channelPurchase.ShowPurchase(_idProduct);
                    }
                }
            }
        });
    }

    /**
     * Handles every purchase update from the BillingClient. OK with a list sends each purchase to
     * handlePurchase. OK with a null list, ITEM_ALREADY_OWNED and every other code report
     * OnBuyFailed with 0, 1 or 2 for consumable, non-consumable or subscription, together with the
     * id stored by the last Buy. While me_productType is _NONE, failures send no callback.
     */
    private PurchasesUpdatedListener m_purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                switch (me_productType){
                    case _CONSUMABLE:
                        YovoPurchase.getInstance().mi_onClient.OnBuyFailed(0, m_idProductBuyNow);
                        break;
                    case _NON_CONSUMABLE:
                        YovoPurchase.getInstance().mi_onClient.OnBuyFailed(1, m_idProductBuyNow);
                        break;
                    case _SUBSCRIPTION:
                        YovoPurchase.getInstance().mi_onClient.OnBuyFailed(2, m_idProductBuyNow);
                        break;
                }
            } else {
                // Handle any other error codes.
                switch (me_productType){
                    case _CONSUMABLE:
                        YovoPurchase.getInstance().mi_onClient.OnBuyFailed(0, m_idProductBuyNow);
                        break;
                    case _NON_CONSUMABLE:
                        YovoPurchase.getInstance().mi_onClient.OnBuyFailed(1, m_idProductBuyNow);
                        break;
                    case _SUBSCRIPTION:
                        YovoPurchase.getInstance().mi_onClient.OnBuyFailed(2, m_idProductBuyNow);
                        break;
                }
            }
        }
    };

    /**
     * Branches on the type of the latest Buy call, not on the purchase itself: consumables are
     * consumed, non-consumables and subscriptions acknowledged. _NONE gets no processing here.
     */
    private void handlePurchase(Purchase _purchase) {
        if (me_productType == EProductType._CONSUMABLE) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(_purchase.getPurchaseToken())
                            .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // After a successful consume, the purchase goes to ChannelPurchase with
                        // _BUY_PURCHASED. A failure reports code 0 with the purchase's own sku.
                        ChannelPurchase channelPurchase = new ChannelPurchase(EWwwCommand._BUY_PURCHASED, me_productType);
                        channelPurchase.BuyPurchase(_purchase);
                    }else{
                        YovoPurchase.getInstance().mi_onClient.OnBuyFailed(0,_purchase.getSku());
                    }
                }
            };
            // Only PURCHASED purchases are consumed. A pending purchase gets no consume and no
            // callback here.
            if (_purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                m_billingClient.consumeAsync(consumeParams, listener);
            }
        } else if (me_productType == EProductType._NON_CONSUMABLE || me_productType == EProductType._SUBSCRIPTION) {
            AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ChannelPurchase channelPurchase = new ChannelPurchase(EWwwCommand._BUY_PURCHASED, me_productType);
                        channelPurchase.BuyPurchase(_purchase);
                    }else{
                        // The failure code comes from EProductType.GetIndex of the stored type,
                        // and the id is the purchase's sku.
                        YovoPurchase.getInstance().mi_onClient.OnBuyFailed(EProductType.GetIndex(me_productType),_purchase.getSku());
                    }
                }
            };
            if (_purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // A purchase that is already acknowledged is skipped entirely, so it reaches
                // neither ChannelPurchase nor OnBuyFailed.
                if (!_purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(_purchase.getPurchaseToken())
                                    .build();
                    m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                }
            }
        }
    }
}
