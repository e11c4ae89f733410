/*
 * Parses one purchase's JSON into the fields that billing code reads and keeps the raw JSON for
 * toString. Malformed JSON makes the constructor throw JSONException.
 */
package com.qualedor.widgetgames.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase
{
    private String developerPayload;
    private String itemType;
    private String purchaseJson;
    private int purchaseState;
    private String sku;
    private String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
    {
        this.itemType = itemType;
        purchaseJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(this.purchaseJson);
		// optString and optInt return "" and 0 for missing keys, so absent fields do not throw.
		String orderId = o.optString("orderId");
		String packageName = o.optString("packageName");
		String str = o.optString("productId");
		sku = str;
		long purchaseTime = o.optLong("purchaseTime");
		purchaseState = o.optInt("purchaseState");
		String str2 = o.optString("developerPayload");
		developerPayload = str2;
		// The token is read from token, falls back to purchaseToken when token is absent, and is
		// an empty string when both are missing.
		token = o.optString("token", o.optString("purchaseToken"));
    }

    public final String
    getDeveloperPayload()
    {
        return developerPayload;
    }

    public final String
    getItemType()
    {
        return itemType;
    }

    public final int
    getPurchaseState()
    {
        return purchaseState;
    }

    public final String
    getSku()
    {
        return sku;
    }

    public final String
    getToken()
    {
        return token;
    }

    @Override
    public String
    toString()
    {
        return "PurchaseInfo(type:" + itemType + "):" + purchaseJson;
    }

}
