/*
 * Turns a server reply into client callbacks. A reply counts as successful only when
 * JsonParser.IsOK returns an empty result. The restore list or the single buy record is then
 * parsed, and each entry goes to the IOnClient callback that matches the product type passed in by
 * the channel. Failed replies and the error handlers produce no callback from this class.
 */
package com.dravevo.purchase.network;

import com.dravevo.purchase.YovoPurchase;
import com.dravevo.purchase.common.EProductType;

import java.util.ArrayList;

public class Parse
{
	public void OnRestoreDone(EProductType epi, String resultJson)
	{
		// проверить ошибки
		boolean bNoError = JsonParser.IsOK(resultJson).isEmpty();

		// An error, or an empty restore list, reports no item; the finish notice comes separately
		// from ChannelPurchase.
		if(bNoError)
		{
			ArrayList<PurchaseData> data = JsonParser.GetRestore(resultJson);

			if(data.size() > 0)
			{
				for (PurchaseData pd : data)
				{
					switch (epi)
					{
						case _CONSUMABLE:
							YovoPurchase.getInstance().mi_onClient.OnAddRestorePurchasesDataConsumable(pd.GetProductId(), pd.GetPurchaseState(), pd.GetQuantity(), pd.GetAcknowledged());
							break;
						case _NON_CONSUMABLE:
							// Only records in purchase state 1 have their token handed to the
							// purchase client's ProductConsumeClear; the item is reported to the
							// client either way.
							if (pd.GetPurchaseState() == 1)
							{
								YovoPurchase.getInstance().mc_purchaseClien.ProductConsumeClear(pd.GetPurchaseToken());
							}

							YovoPurchase.getInstance().mi_onClient.OnAddRestorePurchasesDataNonConsumable(pd.GetProductId(), pd.GetPurchaseState(), pd.GetQuantity(), pd.GetAcknowledged());
							break;
						case _SUBSCRIPTION:
							YovoPurchase.getInstance().mi_onClient.OnAddRestorePurchasesDataSubscription(pd.GetProductId(), pd.GetPurchaseState(), pd.GetQuantity(), pd.GetAcknowledged());
							break;
					}
				}
			}
		}
	}

	public void OnRestoreError(String jsonError)
	{
	}

	public void OnBuyDone(EProductType epi, String resultJson)
	{
		// проверить ошибки
		boolean bNoError = JsonParser.IsOK(resultJson).isEmpty();

		if(bNoError)
		{
			PurchaseDataFull data = JsonParser.GetBuy(resultJson);
			// When GetBuy returns null, no buy callback is made.
			if(data != null)
			{
				switch (epi)
				{
					// Each product type gets the same ten fields; only the callback differs.
					case _CONSUMABLE:
						YovoPurchase.getInstance().mi_onClient.OnBuyConsumable(
								data.GetProductId(), data.GetPurchaseState(), data.GetQuantity(), data.GetAcknowledged(),
								data.GetPurchaseToken(), data.GetOrderId(), data.GetPurchaseTime(), data.GetConsumptionState(),
								data.GetPurchaseType(), data.GetDeveloperPayload());
						break;
					case _NON_CONSUMABLE:
						YovoPurchase.getInstance().mi_onClient.OnBuyNonConsumable(
								data.GetProductId(), data.GetPurchaseState(), data.GetQuantity(), data.GetAcknowledged(),
								data.GetPurchaseToken(), data.GetOrderId(), data.GetPurchaseTime(), data.GetConsumptionState(),
								data.GetPurchaseType(), data.GetDeveloperPayload());
						break;
					case _SUBSCRIPTION:
						YovoPurchase.getInstance().mi_onClient.OnBuySubscription(
								data.GetProductId(), data.GetPurchaseState(), data.GetQuantity(), data.GetAcknowledged(),
								data.GetPurchaseToken(), data.GetOrderId(), data.GetPurchaseTime(), data.GetConsumptionState(),
								data.GetPurchaseType(), data.GetDeveloperPayload());
						break;
				}
			}
		}
	}

	public void OnBuyError(String jsonError)
	{
	}
}
