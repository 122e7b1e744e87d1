/*
 * Reads one purchase from a JSON object; absent keys become "" for strings and 0 for numbers, so a
 * partial answer never throws. The fields are fixed after construction.
 */
package com.dravevo.purchase.network;

import org.json.JSONObject;

// a purchase's state from the in-app server's answer
public class PurchaseData
{
	private final String m_productId;
	private final String m_purchaseToken;
	private final int m_purchaseState;
	private final int m_quantity;
	private final int m_acknowledged;

	public PurchaseData(JSONObject json)
	{
		m_productId = json.optString("ProductId");
		m_purchaseToken = json.optString("PurchaseToken");
		m_purchaseState = json.optInt("PurchaseState");
		m_quantity = json.optInt("Quantity");
		m_acknowledged = json.optInt("Acknowledged");
	}

	public String GetProductId()
	{
		return m_productId;
	}

	public String GetPurchaseToken()
	{
		return m_purchaseToken;
	}

	public int GetPurchaseState()
	{
		return m_purchaseState;
	}

	public int GetQuantity()
	{
		return m_quantity;
	}

	public int GetAcknowledged()
	{
		return m_acknowledged;
	}
}
