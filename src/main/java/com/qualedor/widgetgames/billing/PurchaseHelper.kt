/*
 * Talks to the store's in-app billing service (API version 3) for one-time items: it binds and
 * checks support, lists owned items with their details, starts a buy screen and reads its result,
 * and consumes a purchase. startSetup must succeed first: its listener gets OK and mSetupDone
 * becomes true. Until then queryInventoryAsync, launchPurchaseFlow, handleActivityResult and
 * consumeAsync throw IllegalStateException. After dispose they throw too, except
 * handleActivityResult for a request code other than the stored one. Service failures become
 * BillingResult codes: the store's are zero or positive, the helper's own are negative. A purchase
 * spans two calls: launchPurchaseFlow stores the request code and listener, and
 * handleActivityResult later reads them back.
 */
package com.qualedor.widgetgames.billing

import android.app.Activity
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import com.android.vending.billing.IInAppBillingService
import com.qualedor.widgetgames.R
import org.json.JSONException

/**
 * In-app billing (store billing API v3) for one-time ("inapp") items. startSetup binds the store's
 * billing service; the other calls need setup done and answer on the main thread.
 */
class PurchaseHelper(context: Context) {

    /**
     * Kept as the application context, so binding and unbinding use one context that is not tied
     * to any Activity's lifetime.
     */
    private val mContext: Context = context.applicationContext
    /**
     * Main-thread handler: the async methods post their work here, so it runs later on the main
     * thread, not in the background.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mDebugLog = false
    private var mService: IInAppBillingService? = null
    private var mServiceConn: ServiceConnection? = null
    /**
     * Set by launchPurchaseFlow and cleared by handleActivityResult before it calls back, so each
     * purchase result reaches its listener at most once.
     */
    private var mPurchaseListener: ((BillingResult, Purchase?) -> Unit)? = null
    /**
     * Shown while the store's buy screen is pending; at most one exists because showProgressDialog
     * dismisses the previous one first.
     */
    private var mProgressDialog: ProgressDialog? = null

    /**
     * True only after onServiceConnected has confirmed billing support; checkSetupDone guards the
     * operations with it.
     */
    var mSetupDone = false
    var mDisposed = false
    /**
     * The request code of the last launched purchase flow; handleActivityResult ignores results
     * with any other code.
     */
    var mRequestCode = 0

    fun enableDebugLogging(enable: Boolean) {
        mDebugLog = enable
    }

    /**
     * Binding is asynchronous: the listener is called from onServiceConnected, or at once when
     * bindService refuses. A second call after success throws.
     */
    fun startSetup(listener: (BillingResult) -> Unit) {
        checkNotDisposed()
        if (mSetupDone) throw IllegalStateException("IAB helper is already set up.")
        logDebug("Starting in-app billing setup.")
        val conn = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
                mService = null
            }

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // A connection that arrives after dispose is ignored, and the listener is never
                // called.
                if (mDisposed) return
                val billing = IInAppBillingService.Stub.asInterface(service)
                mService = billing
                try {
                    // Asks whether version 3 supports one-time items for this package; any code
                    // but 0 is passed to the listener and mSetupDone stays false.
                    val response = billing.isBillingSupported(3, mContext.packageName, ITEM_TYPE_INAPP)
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener(BillingResult(response, "Error checking for billing v3 support."))
                        return
                    }
                } catch (e: RemoteException) {
                    listener(BillingResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."))
                    return
                }
                mSetupDone = true
                listener(BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."))
            }
        }
        // Kept so dispose can unbind it; cleared again below when binding fails, so dispose then
        // has nothing to unbind.
        mServiceConn = conn
        val serviceIntent = Intent("com.android.vending.billing.InAppBillingService.BIND")
        // The explicit package makes the intent resolve only inside com.android.vending.
        serviceIntent.setPackage("com.android.vending")
        if (!mContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null
            listener(BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."))
        }
    }

    /**
     * The references are cleared and the dialog dismissed before mDisposed is set; a task still
     * posted to mHandler sees mDisposed and skips its listener.
     */
    fun dispose() {
        logDebug("Disposing.")
        mSetupDone = false
        mServiceConn?.let { mContext.unbindService(it) }
        mServiceConn = null
        mService = null
        mPurchaseListener = null
        dismissProgressDialog()
        mDisposed = true
    }

    /** Owned items and their details; the listener gets a null inventory on failure. */
    fun queryInventoryAsync(listener: (BillingResult, Inventory?) -> Unit) {
        checkNotDisposed()
        checkSetupDone("queryInventory")
        // The query itself runs inside the posted task on the main thread; the inventory stays
        // null whenever a BillingException replaced the OK result.
        mHandler.post {
            // If dispose ran between posting and running, the listener is never called.
            if (mDisposed) return@post
            var result = BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
            var inv: Inventory? = null
            try {
                inv = queryInventory()
            } catch (e: BillingException) {
                result = e.result
            }
            listener(result, inv)
        }
    }

    /**
     * Asks the store for sku's buy screen and starts it for requestCode; its answer comes back
     * through handleActivityResult to listener.
     */
    fun launchPurchaseFlow(act: Activity, sku: String, requestCode: Int, listener: (BillingResult, Purchase?) -> Unit, extraData: String) {
        checkNotDisposed()
        checkSetupDone("launchPurchaseFlow")
        logDebug("Constructing buy intent for $sku")
        try {
            // The store answers with a bundle whose RESPONSE_CODE is read by
            // getResponseCodeFromBundle, where a missing code counts as OK.
            val buyIntentBundle = mService!!.getBuyIntent(3, mContext.packageName, sku, ITEM_TYPE_INAPP, extraData)
            val response = getResponseCodeFromBundle(buyIntentBundle)
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logError("Unable to buy item, Error response: " + getResponseDesc(response))
                listener(BillingResult(response, "Unable to buy item"), null)
                return
            }
            val pendingIntent = buyIntentBundle.getParcelable<PendingIntent>(RESPONSE_BUY_INTENT)!!
            // Request code and listener are stored before the screen starts, since
            // handleActivityResult matches on them when the result comes back.
            mRequestCode = requestCode
            mPurchaseListener = listener
            showProgressDialog(act)
            // The result returns to the Activity's onActivityResult, and only handleActivityResult
            // calls the listener, so the host has to forward it there.
            act.startIntentSenderForResult(pendingIntent.intentSender, requestCode, Intent(), 0, 0, 0)
        } catch (e: IntentSender.SendIntentException) {
            // The send failed after the dialog was shown, so it is dismissed here before the
            // listener is told.
            dismissProgressDialog()
            listener(BillingResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null)
        } catch (e: RemoteException) {
            listener(BillingResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null)
        }
    }

    /** True when the result was the purchase flow's (then its listener has been told). */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Results for other request codes are left to the caller and do not throw, even after
        // dispose.
        if (requestCode != mRequestCode) return false
        checkNotDisposed()
        checkSetupDone("handleActivityResult")
        dismissProgressDialog()
        // No stored listener means no flow is pending, so the result is reported as not handled.
        val listener = mPurchaseListener ?: return false
        mPurchaseListener = null
        if (data == null) {
            listener(BillingResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null)
            return true
        }
        val responseCode = getResponseCodeFromIntent(data)
        val purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA)
        val dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE)
        // Cases: resultCode OK with response 0 is a success. OK with another response, e.g. 7,
        // gives BillingResult(7, ...). RESULT_CANCELED gives -1005, and any other resultCode gives
        // -1006.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener(BillingResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null)
                return true
            }
            // Purchase parses purchaseData as JSON; a parse failure becomes -1002 for the listener
            // instead of an exception.
            val purchase = try {
                Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature)
            } catch (e: JSONException) {
                listener(BillingResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null)
                return true
            }
            listener(BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase)
        } else if (resultCode == Activity.RESULT_OK) {
            listener(BillingResult(responseCode, "Problem purchasing item."), null)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener(BillingResult(IABHELPER_USER_CANCELLED, "User canceled."), null)
        } else {
            listener(BillingResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null)
        }
        return true
    }

    fun consumeAsync(purchase: Purchase, listener: (Purchase, BillingResult) -> Unit) {
        checkNotDisposed()
        checkSetupDone("consume")
        // As in queryInventoryAsync, the consume runs later on the main thread and is skipped
        // after dispose; the OK result or the BillingException's result goes to the listener with
        // the purchase.
        mHandler.post {
            if (mDisposed) return@post
            val result = try {
                consume(purchase)
                BillingResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.sku)
            } catch (e: BillingException) {
                e.result
            }
            listener(purchase, result)
        }
    }

    /**
     * Public so hosts can dismiss it too; a dialog that is no longer showing is just dropped.
     */
    fun dismissProgressDialog() {
        mProgressDialog?.let { if (it.isShowing) it.dismiss() }
        mProgressDialog = null
    }

    private fun showProgressDialog(act: Activity) {
        dismissProgressDialog()
        // No dialog is shown over a finishing Activity; the purchase flow still starts.
        if (act.isFinishing) return
        mProgressDialog = ProgressDialog(act).apply {
            setMessage(act.getString(R.string.billingPurchaseProgress))
            // Not cancelable, so it stays until handleActivityResult, a failed send or dispose
            // dismisses it.
            setCancelable(false)
            show()
        }
    }

    private fun consume(purchase: Purchase) {
        val token = purchase.token
        // A null or empty token fails with -1007 before any service call.
        if (token.isNullOrEmpty()) throw BillingException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.sku)
        try {
            val response = mService!!.consumePurchase(3, mContext.packageName, token)
            // Any code but 0 from the store becomes a BillingException carrying that code.
            if (response != BILLING_RESPONSE_RESULT_OK) throw BillingException(response, "Error consuming sku " + purchase.sku)
        } catch (e: RemoteException) {
            throw BillingException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: $purchase", e)
        }
    }

    /**
     * Two phases: collect the owned purchases page by page, then fetch details for the owned SKUs.
     */
    private fun queryInventory(): Inventory {
        val inv = Inventory()
        try {
            var continueToken: String? = null
            // The store pages its answer; a page may carry a continuation token, and the loop
            // stops when the token is null or empty.
            do {
                val owned = mService!!.getPurchases(3, mContext.packageName, ITEM_TYPE_INAPP, continueToken)
                val response = getResponseCodeFromBundle(owned)
                if (response != BILLING_RESPONSE_RESULT_OK) throw BillingException(response, "Error refreshing inventory (querying owned items).")
                val purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                val signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST)
                if (purchaseDataList == null || signatureList == null) throw BillingException(IABHELPER_BAD_RESPONSE, "Error refreshing inventory (querying owned items).")
                // Data and signatures are paired by index, because the store returns them as two
                // parallel lists.
                for (i in purchaseDataList.indices) {
                    inv.addPurchase(Purchase(ITEM_TYPE_INAPP, purchaseDataList[i], signatureList[i]))
                }
                continueToken = owned.getString(INAPP_CONTINUATION_TOKEN)
            } while (!continueToken.isNullOrEmpty())

            val skus = inv.getAllOwnedSkus(ITEM_TYPE_INAPP)
            // With no owned SKUs, no details request is made.
            if (skus.isNotEmpty()) {
                val query = Bundle()
                query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, ArrayList(skus))
                val details = mService!!.getSkuDetails(3, mContext.packageName, ITEM_TYPE_INAPP, query)
                val response = getResponseCodeFromBundle(details)
                if (response != BILLING_RESPONSE_RESULT_OK) throw BillingException(response, "Error refreshing inventory (querying prices of items).")
                // A bundle without the details list adds no details instead of failing.
                for (json in details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST) ?: arrayListOf<String>()) {
                    inv.addSkuDetails(SkuDetails(ITEM_TYPE_INAPP, json))
                }
            }
        } catch (e: RemoteException) {
            // Remote and JSON errors leave as BillingExceptions, which queryInventoryAsync turns
            // into a result code.
            throw BillingException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e)
        } catch (e: JSONException) {
            throw BillingException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e)
        }
        return inv
    }

    private fun getResponseCodeFromBundle(b: Bundle): Int = responseCode(b.get(RESPONSE_CODE))

    private fun getResponseCodeFromIntent(i: Intent): Int = responseCode(i.extras?.get(RESPONSE_CODE))

    // A missing code means OK; the store sends it as an Int or a Long.
    private fun responseCode(o: Any?): Int = when (o) {
        // For example, a Long 6 becomes 6, and a String becomes -1002.
        null -> BILLING_RESPONSE_RESULT_OK
        is Int -> o
        is Long -> o.toInt()
        else -> IABHELPER_BAD_RESPONSE
    }

    private fun checkNotDisposed() {
        if (mDisposed) throw IllegalStateException("IabHelper was disposed of, so it cannot be used.")
    }

    private fun checkSetupDone(operation: String) {
        if (!mSetupDone) throw IllegalStateException("IAB helper is not set up. Can't perform operation: $operation")
    }

    private fun logDebug(msg: String) {
        if (mDebugLog) Log.d(TAG, msg)
    }

    private fun logError(msg: String) {
        Log.e(TAG, "In-app billing error: $msg")
    }

    companion object {
        private const val TAG = "PurchaseHelper"

        /**
         * Store response codes are zero or positive; the helper's own codes are -1001 and below.
         */
        val BILLING_RESPONSE_RESULT_OK = 0
        val BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3
        val BILLING_RESPONSE_RESULT_ERROR = 6

        /**
         * getResponseDesc indexes the helper messages by how far a code lies below this base.
         */
        val IABHELPER_ERROR_BASE = -1000
        val IABHELPER_REMOTE_EXCEPTION = -1001
        val IABHELPER_BAD_RESPONSE = -1002
        val IABHELPER_VERIFICATION_FAILED = -1003
        val IABHELPER_SEND_INTENT_FAILED = -1004
        val IABHELPER_USER_CANCELLED = -1005
        val IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006
        val IABHELPER_MISSING_TOKEN = -1007
        val IABHELPER_UNKNOWN_ERROR = -1008
        /** No connection to the store's servers (the device is offline). */
        val IABHELPER_SERVER_ERROR = -1011

        /**
         * Every store call in this class passes this item type together with API version 3.
         */
        const val ITEM_TYPE_INAPP = "inapp"
        private const val RESPONSE_CODE = "RESPONSE_CODE"
        private const val RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST"
        private const val RESPONSE_BUY_INTENT = "BUY_INTENT"
        private const val RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA"
        private const val RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE"
        private const val RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST"
        private const val RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST"
        private const val INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN"
        private const val GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST"

        /** A readable "code:text" for a store or helper response code. */
        fun getResponseDesc(code: Int): String {
            // Store messages are indexed by code, e.g. code 4 gives 4:Item unavailable.
            val iabMsgs = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned".split("/")
            val helperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/-1003:Purchase signature verification failed/" +
                    "-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/" +
                    "-1009:Subscriptions not available/-1010:Invalid consumption attempt/-1011:Server error").split("/")
            // Worked cases: -1003 gives index 3, "-1003:Purchase signature verification failed".
            // -1011 gives index 11, the last entry. -1020 gives index 20, past the 12 entries, so
            // "-1020:Unknown IAB Helper Error". Codes 9 and -5 give "9:Unknown" and "-5:Unknown".
            return if (code <= IABHELPER_ERROR_BASE) {
                val index = IABHELPER_ERROR_BASE - code
                if (index < helperMsgs.size) helperMsgs[index] else "$code:Unknown IAB Helper Error"
            } else if (code < 0 || code >= iabMsgs.size) {
                "$code:Unknown"
            } else {
                iabMsgs[code]
            }
        }
    }
}
