/*
 * Runs in-app billing through a PurchaseHelper: it sets the helper up and queries owned purchases,
 * launches a purchase flow, consumes a purchase, and passes activity results back to the helper.
 * Every public operation reports through callbacks instead of return values, and most failures,
 * including thrown exceptions, are turned into a null inventory or a BillingResult error.
 * startPurchase goes ahead only when the helper reports that setup is done, and in this class only
 * getPurchases starts setup. clearResources disposes the helper, and after that a pending
 * inventory query no longer reports.
 */
package com.qualedor.widgetgames.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.base.DefaultActivityCallbacks
import app.bundle.AppContextHolder
import app.bundle.ScreenUtils
import com.qualedor.widgetgames.AppLog as AppLogger

class BillingManager(private val context: Context) : DefaultActivityCallbacks {

    /**
     * This code goes to launchPurchaseFlow, but onActivityResult compares incoming codes with
     * helper.mRequestCode, not with this field.
     */
    private val requestCode = 10001
    private val helper: PurchaseHelper

    init {
        helper = PurchaseHelper(context)
        helper.enableDebugLogging(false)
    }

    override fun clearResources() {
        helper.dispose()
    }

    /**
     * Runs asynchronously, and each time the helper's listener fires, exactly one of success or
     * error is called.
     */
    fun consumePurchase(purchase: Purchase, success: (Purchase) -> Unit, error: (BillingResult) -> Unit) {
        // On success the purchase passed in is reported, not the one handed to the listener
        helper.consumeAsync(purchase, { _: Purchase, result: BillingResult ->


            if (result.isSuccess) {
                success(purchase)
            } else {
                error(result)
            }

        })
    }

    /**
     * func receives the inventory only when setup and the query both succeed. It receives null
     * when setup fails, when the query fails, or when starting either step throws.
     */
    fun getPurchases(func: ((Inventory?) -> Unit)) {

        AppLogger.logger.v("Starting setup.")

        try {
            helper.startSetup { result: BillingResult ->

                AppLogger.logger.v("IAB Setup finished: $result")

                if (result.isSuccess) {
                    AppLogger.logger.v("Setup successful. Querying inventory.")

                    try {
                        helper.queryInventoryAsync { result, inventory ->
                            AppLogger.logger.v("Query inventory finished.")

                            // Once the helper is disposed, func is not called at all, so the
                            // caller may never get a result.
                            if (!helper.mDisposed) {
                                if (result.isFailure) {
                                    func.invoke(null)
                                    AppLogger.logger.v("Failed to query inventory: $result")

                                } else {
                                    AppLogger.logger.v("Query inventory was successful.")

                                    func.invoke(inventory)
                                }
                            }
                        }

                    } catch (e: Exception) {
                        func.invoke(null)
                        AppLogger.logger.e("Error query inventory: ${e.message}", e)
                    }
                } else {
                    func.invoke(null)
                }
            }

        } catch (e: Exception) {
            func.invoke(null)
            AppLogger.logger.e("Error starting iab setup: ${e.message}", e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        try {
            // Results with any other request code are ignored here. If handling throws, the
            // progress dialog is dismissed so it doesn't stay on screen.
            if (helper.mRequestCode == requestCode) {
                helper.handleActivityResult(requestCode, resultCode, data)
            }

        } catch (e: Exception) {
            helper.dismissProgressDialog()
            AppLogger.logger.e(e.message ?: "", e)
        }
    }

    /**
     * Checks run in order: offline gives SERVER_ERROR, setup not done gives UNKNOWN_ERROR, and a
     * throwing launch also gives UNKNOWN_ERROR. Only after these does the asynchronous result
     * decide the outcome.
     */
    fun startPurchase(activity: Activity, sku: String, payload: String, success: (Purchase) -> Unit, error: (BillingResult) -> Unit) {

        AppLogger.logger.w("OnStartPurchase start")

        if (ScreenUtils.isOnline(AppContextHolder.applicationContext)) {

            if (helper.mSetupDone) {

                try {
                    helper.launchPurchaseFlow(activity, sku, requestCode, { result, purchase ->

                        helper.dismissProgressDialog()

                        // OK with a purchase calls success. A user cancel calls neither callback.
                        // Any other case, including OK with a null purchase, is reported as a
                        // generic ERROR, and the original response code is dropped.
                        when {

                            result.response == PurchaseHelper.BILLING_RESPONSE_RESULT_OK && purchase != null -> success(purchase)

                            result.response != PurchaseHelper.IABHELPER_USER_CANCELLED -> {
                                error(BillingResult(PurchaseHelper.BILLING_RESPONSE_RESULT_ERROR, PurchaseHelper.getResponseDesc(PurchaseHelper.BILLING_RESPONSE_RESULT_ERROR)))
                            }

                        }

                    }, payload)

                } catch (e: Exception) {
                    error(BillingResult(PurchaseHelper.IABHELPER_UNKNOWN_ERROR, PurchaseHelper.getResponseDesc(PurchaseHelper.IABHELPER_UNKNOWN_ERROR)))
                    AppLogger.logger.e(e.message ?: "", e)
                }
            } else {
                error(BillingResult(PurchaseHelper.IABHELPER_UNKNOWN_ERROR, PurchaseHelper.getResponseDesc(PurchaseHelper.IABHELPER_UNKNOWN_ERROR)))
                AppLogger.logger.w("Error purchasing, helper not initialized!")
            }

        } else {
            error(BillingResult(PurchaseHelper.IABHELPER_SERVER_ERROR, PurchaseHelper.getResponseDesc(PurchaseHelper.IABHELPER_SERVER_ERROR)))
        }
    }

}
