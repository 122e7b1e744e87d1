package com.dravevo.purchase.common;

// после покупки во клиенту
public interface IOnClient
{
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
	void OnBuyFailed(int responseCode, String error);

	// после покупки или восстановления
	void OnAddRestorePurchasesDataConsumable(String productId, int purchaseState, int quantity, int acknowledged);
	void OnAddRestorePurchasesDataNonConsumable(String productId, int purchaseState, int quantity, int acknowledged);
	void OnAddRestorePurchasesDataSubscription(String productId, int purchaseState, int quantity, int acknowledged);
	// после покупки или восстановления
	void OnAddRestorePurchasesDataFinish(boolean consumStartWhite);

	// после запроса типа товара
	void OnGetProductType(	
		int productTypeIdx,
		String productType,
		String title,
		String description,
		String price,
		String priceCurrencyCode,
		String priceAmount,
		String periodType,
		String payFreeTrial,
		String introPrice,
		String introPeriod,
		String introCycles,
		String firstPost
			);
	void OnGetProductTypeFinish(int response);
	// конфигурация создана
	void OnCreateProductInfo(boolean bDef);
	void OnYovoPurchase(boolean isDebug);
}
