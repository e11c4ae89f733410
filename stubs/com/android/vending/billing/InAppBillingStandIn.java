package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the store's billing service (the store app's side of In-app Billing v3). It
 * answers unpaid: nothing is owned, and a buy request ends without payment ("Billing
 * Unavailable"). Only a test's own call (own, sell) makes it hold or sell an item. It logs what
 * it is given.
 */
public final class InAppBillingStandIn extends IInAppBillingService.Stub {
	public static final InAppBillingStandIn INSTANCE = new InAppBillingStandIn();
	private static final String TAG = "InAppBillingStandIn";

	/** Owned items: purchase token to purchase JSON. */
	private final Map<String, String> owned = new LinkedHashMap<>();
	private final Set<String> forSale = new HashSet<>();
	private Context saleContext;
	private int tokens;

	private InAppBillingStandIn() {
	}

	/** Test call: the account owns sku, bought with payload. */
	public static synchronized void own(String sku, String payload) {
		INSTANCE.add(sku, payload);
	}

	/** Test call: a buy request for sku is answered with the store's purchase screen. */
	public static synchronized void sell(Context context, String sku) {
		INSTANCE.saleContext = context.getApplicationContext();
		INSTANCE.forSale.add(sku);
	}

	/** Test call: back to the unpaid store. */
	public static synchronized void reset() {
		INSTANCE.owned.clear();
		INSTANCE.forSale.clear();
	}

	private String add(String sku, String payload) {
		try {
			String token = "token" + (++tokens);
			String json = new JSONObject().put("productId", sku).put("purchaseState", 0)
					.put("developerPayload", payload).put("purchaseToken", token).toString();
			owned.put(token, json);
			return json;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
		Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
		return 0;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		Log.i(TAG, "getSkuDetails " + type + " " + skus);
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skus) details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\"}");
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i(TAG, "getBuyIntent " + packageName + " " + sku + " " + type);
		Bundle b = new Bundle();
		if (!forSale.contains(sku)) {
			b.putInt("RESPONSE_CODE", 3); // Billing Unavailable: no payment can be made
			return b;
		}
		// The purchase screen's answer rides in its intent; a test hands it back as the result.
		String json = add(sku, developerPayload);
		Intent screen = new Intent("com.android.vending.billing.PURCHASE")
				.putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", json)
				.putExtra("INAPP_DATA_SIGNATURE", "stand-in");
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(saleContext, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Log.i(TAG, "getPurchases " + packageName + " " + type + ", owned " + owned.size());
		ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), sigs = new ArrayList<>();
		for (String json : owned.values()) {
			data.add(json);
			skus.add(json.replaceAll(".*\"productId\":\"([^\"]*)\".*", "$1"));
			sigs.add("stand-in");
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
		return b;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		Log.i(TAG, "consumePurchase " + packageName);
		return owned.remove(purchaseToken) != null ? 0 : 8; // 8: Item not owned
	}
}
