/*
 * Indexes billing purchases and SKU details by SKU, so callers can look up one purchase or list
 * the owned SKUs of one item type.
 */
package com.qualedor.widgetgames.billing;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Inventory
{
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    private Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public final void
    addPurchase(Purchase p)
    {
        // A later purchase with the same SKU replaces the earlier one.
        purchaseMap.put(p.getSku(), p);
    }

    public final void
    addSkuDetails(SkuDetails d)
    {
        skuDetailsMap.put(d.getSku(), d);
    }

    public final List<String>
    getAllOwnedSkus(String itemType)
    {
        List<String> result = new ArrayList<String>();
        Iterator<Purchase> iterator = purchaseMap.values().iterator();
        while (iterator.hasNext())
        {
            Purchase p = iterator.next();
            // The match is null-safe; the result follows HashMap iteration order and is empty when
            // nothing matches.
            if (Intrinsics.areEqual(p.getItemType(), itemType))
            {
                result.add(p.getSku());
            }
        }
        return result;
    }

    public final Purchase
    getPurchase(String sku)
    {
        // Returns null when the SKU was never added.
        return purchaseMap.get(sku);
    }
}
