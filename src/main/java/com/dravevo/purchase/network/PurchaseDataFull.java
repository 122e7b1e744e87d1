/*
 * Adds the order fields read from the same JSON object as the base fields. Absent keys again give
 * "" or 0. The object holds a purchase answer's whole record.
 */
package com.dravevo.purchase.network;

import org.json.JSONObject;

// the whole purchase, from the answer to BuyPurchased
public class PurchaseDataFull extends PurchaseData
{
	private final String m_orderId;
	private final String m_purchaseTime;
	private final int m_consumptionState;
	private final int m_purchaseType;
	private final String m_developerPayload;

	public PurchaseDataFull(JSONObject json)
	{
		// The base constructor first reads the shared fields from the same object.
		super(json);
		m_orderId = json.optString("OrderId");
		m_purchaseTime = json.optString("PurchaseTime");
		m_consumptionState = json.optInt("ConsumptionState");
		m_purchaseType = json.optInt("PurchaseType");
		m_developerPayload = json.optString("DeveloperPayload");
	}

	public String GetOrderId()
	{
		return m_orderId;
	}

	public String GetPurchaseTime()
	{
		return m_purchaseTime;
	}

	public int GetConsumptionState()
	{
		return m_consumptionState;
	}

	public int GetPurchaseType()
	{
		return m_purchaseType;
	}

	public String GetDeveloperPayload()
	{
		return m_developerPayload;
	}
}
