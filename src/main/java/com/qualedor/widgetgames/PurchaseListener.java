package com.qualedor.widgetgames;

/**
 * Listener invoked when user starts a purchase
 */
public interface PurchaseListener {

	/**
	 * Receives the sku to purchase and a payloadDb value.
	 */
	public void onStartPurchase(String sku, String payloadDb);
}
