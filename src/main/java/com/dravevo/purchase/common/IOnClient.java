/*
 * Callback interface through which the purchase code reports results to the client. Parse calls
 * one OnBuy method, or one OnAddRestorePurchasesData method per restored record, and chooses it by
 * the product type of the channel that sent the request. ChannelPurchase calls
 * OnAddRestorePurchasesDataFinish(true) once its restore counter drops below 1.
 */
package com.dravevo.purchase.common;

// после покупки во клиенту
public interface IOnClient
{
	/**
	 * Parse.OnBuyDone fills these ten arguments, in this order, from the purchase record it parses
	 * out of the server's buy reply.
	 */
	void OnBuyConsumable(String productId, int purchaseState, int quantity, int acknowledged,
						 String purchaseToken, String orderId, String purchaseTime, int consumptionState,
						 int purchaseType, String developerPayload);

	void OnBuyNonConsumable(String productId, int purchaseState, int quantity, int acknowledged,
							String purchaseToken, String orderId, String purchaseTime, int consumptionState,
							int purchaseType, String developerPayload);

	void OnBuySubscription(String productId, int purchaseState, int quantity, int acknowledged,
						   String purchaseToken, String orderId, String purchaseTime, int consumptionState,
						   int purchaseType, String developerPayload);
	// после покупки ошибка
	void OnBuyFailed(int productTypeIdx, String productId);

	// после покупки или восстановления
	void OnAddRestorePurchasesDataConsumable(String productId, int purchaseState, int quantity, int acknowledged);
	/**
	 * For a restored non-consumable in purchase state 1, the purchase token is first passed to
	 * ProductConsumeClear, and then this is called.
	 */
	void OnAddRestorePurchasesDataNonConsumable(String productId, int purchaseState, int quantity, int acknowledged);
	void OnAddRestorePurchasesDataSubscription(String productId, int purchaseState, int quantity, int acknowledged);
	// после покупки или восстановления
	void OnAddRestorePurchasesDataFinish(boolean isSuccess);

	// после запроса типа товара
	void OnGetProductType(	
		int productTypeIdx,
		String productId,
		String title,
		String description,
		String originalPrice,
		String price,
		String priceCurrencyCode,
		String iconUrl,
		String freeTrialPeriod,
		String subscriptionPeriod,
		String introductoryPrice,
		String introductoryPricePeriod,
		String originalJson
			);
	void OnGetProductTypeFinish(int productTypeIdx);
	// конфигурация создана
	void OnCreateProductInfo(boolean isCreated);
	void OnYovoPurchase(boolean isConnected);
}
