/*
 * Sends purchase data to the in-app server over HTTP and hands the reply to Parse. The constructor
 * fills form-style POST parameters with bundle, client id and operating system. AddProduct with
 * RestorePurchase, BuyPurchase or ShowPurchase then appends its own fields and calls Prepare with
 * this object as listener, and the request runs on the thread-pool executor. The static
 * m_countWait is shared by every restore channel: creating one raises it, its reply or error
 * lowers it, and the client is told restoring has finished whenever it falls below 1.
 */
package com.dravevo.purchase.network;

import android.os.AsyncTask;

import com.android.billingclient.api.Purchase;
import com.dravevo.purchase.YovoPurchase;
import com.dravevo.purchase.common.EProductType;
import com.dravevo.purchase.common.EWwwCommand;
import com.prinera.yovoplugin.common.EKeys;
import com.prinera.yovoplugin.core.DevInfo;

// сама покупка
public class ChannelPurchase extends ChannelBase implements IChannelBase
{
	private static final String _ID_PRODUCT = "ProductId";
	private static final String _PURCHASE_TOKEN = "PurchaseToken";

	private static final String _ORDER_ID = "OrderId";
	private static final String _PURCHASE_TIME = "PurchaseTime";
	private static final String _PURCHASE_STATE = "PurchaseState";
	private static final String _DEVELOPER_PAY_LOAD = "DeveloperPayload";

	private static final String _DATA = "Data";
	private static final String _PRODUCT_TYPE = "ProductType";

	private String m_postParams = "";

	private EProductType me_productType;
	private EWwwCommand me_wwwCommand;

	public ChannelPurchase(EWwwCommand ec, EProductType epi)
	{
		// Starting from -1, one restore channel brings the counter to 0. When its reply arrives,
		// RestorePurchasesFinish lowers it to -1, which is below 1, so the finish callback fires
		// and the counter is set back to -1.
		if(ec == EWwwCommand._RERSTORE_PURCHASES) m_countWait++;
		me_wwwCommand = ec;
		me_productType = epi;
		m_postParams = GetPostParamsDefault();
	}

	private String GetPostParamsDefault()
	{
		String temp = "";
		temp += 	EKeys.GetString(EKeys._BUNDLE) +"="+ DevInfo.getInstance().m_packageName +"&";
		temp +=		EKeys.GetString(EKeys._CLIENT_ID) +"="+ DevInfo.getInstance()._CLIENT_ID +"&";
		temp += 	EKeys.GetString(EKeys._OPERATING_SYSTEM) +"="+ DevInfo.getInstance()._OPERATING_SYSTEM;
		return temp;
	}

	// ---------------------------------

	public static int m_countWait = -1;
	public void AddProduct(Purchase purchase)
	{
		// Builds a JSON array by hand. The first call opens it with "[" and later calls add a
		// comma, so skus a and b give
		// [{"ProductId":"a","PurchaseToken":...},{"ProductId":"b",...}] once RestorePurchase
		// appends "]".
		if(m_productJson.length() > 0) m_productJson += ",";
		else m_productJson = "[";

		m_productJson += "{\"" + _ID_PRODUCT + "\":\"" + purchase.getSku() + "\"," + "\"" + _PURCHASE_TOKEN + "\":\"" + purchase.getPurchaseToken() + "\"}";
	}

	private String m_productJson = "";
	public void RestorePurchase()
	{
		// The array is closed here and sent as the Data field after the default parameters.
		m_productJson += "]";
		m_postParams += "&"+_DATA+"="+m_productJson;
		super.Prepare("https://inapp.vendor.example/", true, me_wwwCommand, m_postParams, this);
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void BuyPurchase(Purchase purchase)
	{
		m_postParams += "&"+
				_ORDER_ID+"="+purchase.getOrderId()+"&"+
				_ID_PRODUCT+"="+purchase.getSku()+"&"+
				_PURCHASE_TIME+"="+purchase.getPurchaseTime()+"&"+
				_PURCHASE_STATE+"="+purchase.getPurchaseState()+"&"+
				_PURCHASE_TOKEN+"="+purchase.getPurchaseToken()+"&"+
				_DEVELOPER_PAY_LOAD+"="+purchase.getDeveloperPayload();

		super.Prepare("https://inapp.vendor.example/", true, me_wwwCommand, m_postParams, this);
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void ShowPurchase(String productId)
	{
		int typeIdx = EProductType.GetIndex(me_productType);
		m_postParams += "&"+
				_PRODUCT_TYPE+"="+typeIdx+"&"+
				_ID_PRODUCT+"="+productId;
		super.Prepare("https://inapp.vendor.example/", true, me_wwwCommand, m_postParams, this);
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// ------------------------------

	@Override
	public void OnHttpError(String error)
	{

		// Only restore and buy commands are handled, and replies to any other command are dropped.
		// A restore error still counts toward the finish callback, which reports true.
		switch (me_wwwCommand)
		{
			case _RERSTORE_PURCHASES:
				new Parse().OnRestoreError(error);
				RestorePurchasesFinish();
				break;
			case _BUY_PURCHASED:
				new Parse().OnBuyError(error);
				break;
		}
	}

	@Override
	public void OnHttpDone(String dataPart)
	{
		switch (me_wwwCommand)
		{
			case _RERSTORE_PURCHASES:
				new Parse().OnRestoreDone(me_productType, dataPart);
				RestorePurchasesFinish();
				break;
			case _BUY_PURCHASED:
				new Parse().OnBuyDone(me_productType, dataPart);
				break;
		}
	}

	private static void RestorePurchasesFinish()
	{
		m_countWait--;
		OnRestorePurchasesFinish();
	}
// --------------------------------------------

	public static void OnRestorePurchasesFinish()
	{
		// дожидаемся пока ответят все запросы
		if(m_countWait < 1)
		{
			// на теле клиента
			YovoPurchase.getInstance().mi_onClient.OnAddRestorePurchasesDataFinish(true);
			m_countWait = -1;
		}
	}	
}
