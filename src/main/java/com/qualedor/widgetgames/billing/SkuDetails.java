/*
 * Parses a SKU details JSON string, keeping the product id as the SKU and the raw JSON for
 * toString. A missing productId gives an empty SKU, and malformed JSON throws JSONException.
 */
package com.qualedor.widgetgames.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails
{
    private String json;
    private String sku;

    public SkuDetails(String itemType, String json) throws JSONException
    {
        this.json = json;
        JSONObject o = new JSONObject(this.json);
        String str = o.optString("productId");
        sku =  str;
        str = o.optString("type");
        str = o.optString("price");
        str = o.optString("title");
        str = o.optString("description");
    }

    public final String
    getSku()
    {
        return sku;
    }

    @Override
    public String
    toString()
    {
        return "SkuDetails:" + json;
    }
}
