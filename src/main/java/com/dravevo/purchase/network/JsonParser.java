package com.dravevo.purchase.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// the in-app server's answers
public class JsonParser
{
	private static final String _ERROR = "Error";
	private static final String _PURCHASES = "Purchases";

	// "" when the answer has no error, else the error (a non-empty "Error", or the text that is no JSON)
	public static String IsOK(String json)
	{
		try
		{
			return new JSONObject(json).optString(_ERROR);
		}
		catch (JSONException e)
		{
			return json.isEmpty() ? "empty answer" : json;
		}
	}

	public static ArrayList<PurchaseData> GetRestore(String json)
	{
		ArrayList<PurchaseData> data = new ArrayList<>();
		try
		{
			JSONArray purchases = new JSONObject(json).getJSONArray(_PURCHASES);
			for (int i = 0; i < purchases.length(); i++)
			{
				data.add(new PurchaseData(purchases.getJSONObject(i)));
			}
		}
		catch (JSONException e)
		{
			data.clear();
		}
		return data;
	}

	// null when the answer names no purchase
	public static PurchaseDataFull GetBuy(String json)
	{
		try
		{
			JSONObject purchase = new JSONObject(json);
			if(purchase.optString("ProductId").isEmpty()) return null;
			return new PurchaseDataFull(purchase);
		}
		catch (JSONException e)
		{
			return null;
		}
	}
}
