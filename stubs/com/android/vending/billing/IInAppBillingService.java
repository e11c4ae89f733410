package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for the store's In-app Billing v3 service interface (the AIDL IInAppBillingService
 * the store app serves). Only the calls PurchaseHelper makes; Stub.asInterface hands out
 * {@link InAppBillingStandIn}, so no store is ever reached.
 */
public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		/** Whatever binder the bind gave (none in a test), the answers come from the stand-in. */
		public static IInAppBillingService asInterface(IBinder obj) {
			return InAppBillingStandIn.INSTANCE;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
