/*
 * Serves as the base for activities that sell and restore in-app items. onCreate checks the
 * package name, registers a BillingManager and queries the inventory; the result turns premium on
 * or off and credits any unconsumed blackjack money. Premium state lives in two places, a number
 * stored through Encryptor.KesStore and the premiumUnlocked flag, and getCheckPass treats either
 * one as premium. Purchases started through onStartPurchase use the same handlers with
 * isNewPurchase true, which adds analytics and dialogs. Subclasses supply the banner container and
 * react through onPremiumQueryFinished and onFreeQueryFinished.
 */
package com.qualedor.widgetgames.billing.base

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.View.MeasureSpec
import android.widget.RelativeLayout
import app.common.core.util.network.NetworkUtils
import com.qualedor.widgetgames.AppLog
import com.qualedor.widgetgames.ApplicationWG
import com.qualedor.widgetgames.CheckPassProvider
import com.qualedor.widgetgames.PurchaseListener
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.SetupProvider
import com.qualedor.widgetgames.WidgetUtils
import com.qualedor.widgetgames.premium.BlackjackMoneyFragment
import com.qualedor.widgetgames.encryption.Encryptor
import com.qualedor.widgetgames.ads.AdManager
import com.qualedor.widgetgames.analytics.AnalyticsTracker
import com.qualedor.widgetgames.billing.BillingManager
import com.qualedor.widgetgames.billing.Inventory
import com.qualedor.widgetgames.billing.Purchase
import com.qualedor.widgetgames.billing.PurchaseHelper
import com.qualedor.widgetgames.ui.main.WidgetSetupActivity
import com.dorlato.toolkit.ui.base.BaseActivity
import java.util.Random

abstract class BillingBaseActivity : BaseActivity(), PurchaseListener, CheckPassProvider, ApplicationWG.FreeQueryListener, SetupProvider {
	protected var adsManager: AdManager? = null
	private var purchaseLifecycleCallback: BillingManager? = null
	private var premiumUnlocked: Boolean = false

	/**
	 * onPremiumPurchased stores 12 to 91 (nextInt(80) gives 0..79, plus 12) and revokePremium
	 * stores 4. The first always passes this threshold and the second never does.
	 */
	override fun getCheckPass(): Boolean =
		Encryptor.KesStore().getConnectKes(applicationContext) >= 10 || premiumUnlocked

	override fun isSetupActivity(): Boolean =
		this is WidgetSetupActivity

	abstract fun bannerAdContainer(): RelativeLayout?

	protected fun checkIsPremiumAndNotify() {
		// Reports the current state without a purchase; both branches pass false, as restores do.
		if (checkPass) {
			onPremiumQueryFinished(false)
		} else {
			onFreeQueryFinished(false)
		}
	}

	override fun onBackPressed() {
		// At the root of the back stack, a shown interstitial replaces leaving the screen; the
		// default action runs only when no ad was shown.
		if (supportFragmentManager.backStackEntryCount == 0) {
			if (adsManager?.showInterstitialAd() != true)
				super.onBackPressed()
		} else
			super.onBackPressed()
		if (supportFragmentManager.backStackEntryCount == 0) {
			supportActionBar?.setDisplayHomeAsUpEnabled(false)
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// The banner is cleared, re-measured and rebuilt for the new configuration. setFull runs
		// before showBannerAd so the new banner follows the current premium state.
		bannerAdContainer()?.removeAllViews()
		bannerAdContainer()?.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
		adsManager?.setFull(checkPass)
		adsManager?.destroyAds()
		adsManager?.showBannerAd(bannerAdContainer())
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (resources.getBoolean(R.bool.portrait_only)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		verifyPackageName()
		setupPurchaseCallbacks()
	}

	private fun onInventoryQueried(inventory: Inventory) {
		// Only purchaseState 0 counts as owned. The else branch clears just the in-memory flag, so
		// a stored value of 10 or more from an earlier grant still keeps getCheckPass true.
		val premium = inventory.getPurchase("com.qualedor.widgetgames.premium.trb101")
		AppLog.logger.v("User is " + if (premium != null && premium.purchaseState == 0) "PREMIUM" else "NOT PREMIUM")
		if (premium != null && premium.purchaseState == 0) {
			onPremiumPurchased(premium, false)
		} else {
			premiumUnlocked = false
			onFreeQueryFinished(false)
		}

		// Blackjack items still in the inventory were never consumed. They are credited and
		// consumed with isNewPurchase false, so no error dialogs appear.
		for (bjPur in BlackjackMoneyFragment.bjPurchases) {
			val purchase = inventory.getPurchase(bjPur)
			if (purchase != null) consumeBlackjackPurchase(purchase, false)
		}

		AppLog.logger.v("Initial inventory query finished; enabling main UI.")
	}

	private fun setupPurchaseCallbacks() {
		// Unregisters any earlier BillingManager before registering the new one, so a repeated
		// call leaves a single registered callback.
		purchaseLifecycleCallback?.let { unregisterLifecycleCallback(it) }
		purchaseLifecycleCallback = BillingManager(this)
		purchaseLifecycleCallback?.let { registerLifecycleCallback(it) }
		purchaseLifecycleCallback?.getPurchases({ inventory ->
			if (inventory == null) {
				// Handle error
				revokePremium()
				return@getPurchases
			}
			onInventoryQueried(inventory)
		})
	}

	override fun onDestroy() {
		adsManager?.destroyAds()
		super.onDestroy()
	}

	override fun onPause() {
		adsManager?.pauseAds()
		super.onPause()
	}

	open fun onPremiumQueryFinished(isPremium: Boolean) {
		bannerAdContainer()?.removeAllViews()
		adsManager?.setFull(checkPass)
		adsManager?.destroyAds()
	}

	override fun onResume() {
		super.onResume()
		adsManager?.resumeAds()
	}

	override fun onStartPurchase(sku: String, developerPayload: String) {
		// When offline, the user gets a dialog and no purchase flow starts.
		if (!NetworkUtils.isOnline(this)) {
			complain(R.string.alertInternetConnection, false)
			return
		}
		purchaseLifecycleCallback?.startPurchase(this, sku, developerPayload, { purchase ->
			if (sku == "com.qualedor.widgetgames.premium.trb101") {
				onPremiumPurchased(purchase, true)
			} else {
				consumeBlackjackPurchase(purchase, true)
			}
		}, { result ->
			if (result.response == PurchaseHelper.IABHELPER_SERVER_ERROR) {
				complain(R.string.alertUnableToConnectServer, true)
			} else if (result.response == PurchaseHelper.IABHELPER_VERIFICATION_FAILED) {
				complain(R.string.alertUnableToVerify, true)
			} else {
				// A user cancellation shows no dialog; any other unmatched response gets the
				// generic connection message.
				if (result.response != PurchaseHelper.IABHELPER_USER_CANCELLED)
					complain(R.string.alertUnableToConnectGoogle, true)
			}
			// fromDevJob true revokes premium without calling onFreeQueryFinished.
			if (sku == "com.qualedor.widgetgames.premium.trb101") revokePremium(true)
		})
	}

	private fun onPremiumPurchased(purchase: Purchase?, isNewPurchase: Boolean) {
		AppLog.logger.v("Purchase is premium upgrade.")
		// Restored purchases repeat the package check; new ones add analytics and a thank-you
		// dialog.
		if (!isNewPurchase) {
			verifyPackageName()
		} else {
			val ra = AnalyticsTracker()
			ra.trackPurchase("Fragment_" + (if (isSetupActivity) "Conf_" else "") + "KupiTRB", "Premium", "Full", 1.75f)
			complain(R.string.alertThankForUpgrade, false)
		}
		// Read before the store is written, so a restore on an already premium activity does not
		// call onPremiumQueryFinished again. A restore with 50 stored skips it, a restore with 4
		// stored calls it, and a new purchase always calls it.
		val alreadyHasPremium = checkPass
		Encryptor.KesStore().setConnectKes(this.applicationContext, Random().nextInt(80) + 12)
		premiumUnlocked = true
		if (isNewPurchase || !alreadyHasPremium) onPremiumQueryFinished(isNewPurchase)
	}

	private fun revokePremium(fromDevJob: Boolean = false) {
		// Does nothing when premium is already off, so free callbacks are not repeated.
		if (!checkPass) return
		Encryptor.KesStore().setConnectKes(this.applicationContext, 4)
		premiumUnlocked = false
		if (!fromDevJob) onFreeQueryFinished(fromDevJob)
	}

	private fun consumeBlackjackPurchase(purchase: Purchase, isNewPurchase: Boolean) {
		AppLog.logger.v("TRYING CONSUME SKU: " + purchase.sku)
		val bjIndex = BlackjackMoneyFragment.bjPurchases.indices

		// SKU matching ignores case. The item is credited through onBlackjackConsumed before
		// consumePurchase is called, and a consume failure is only logged. Error dialogs appear
		// only for new purchases.
		for (i in bjIndex) {
			if (purchase.sku.equals(BlackjackMoneyFragment.bjPurchases[i], ignoreCase = true)) {
				// The developer payload must match the stored "nais" value; otherwise nothing is
				// credited or consumed.
				if (isPayloadValid(purchase)) {
					try {
						onBlackjackConsumed(purchase)

						purchaseLifecycleCallback?.consumePurchase(
								purchase,
								{ purchase -> AppLog.logger.v("CONSUMED BLACKJACK PURCHASE") },
								{ result -> AppLog.logger.w("ERROR WHILE CONSUMING BLACKJACK PURCHASE", Throwable(result.message)) }
						)
					} catch (e: Exception) {
						AppLog.logger.e(e.message ?: "", e)
						if (isNewPurchase) complain(R.string.alertUnableToConnectGoogle, true)
					}

				} else {
					if (isNewPurchase) complain(R.string.alertUnableToVerify, true)
				}
			}
		}
	}

	private fun onBlackjackConsumed(purchase: Purchase) {
		AppLog.logger.v("Consumption finished OK. Purchase: $purchase")
		val bjPurch = BlackjackMoneyFragment.bjPurchases
		val iznosi = BlackjackMoneyFragment.iznosi
		// Index k pairs bjPurchases with iznosi and the five-entry price array, so all three must
		// list packs in the same order.
		for (k in bjPurch.indices) {
			if (purchase.sku.equals(bjPurch[k], ignoreCase = true)) {
				AppLog.logger.v("Consumption successful. Provisioning.")
				val kesStore = Encryptor.KesStore()
				// Adds the pack amount to the stored balance: a balance of 1000 with iznosi[k] of
				// 500 becomes 1500.
				kesStore.setKesBJ(applicationContext, kesStore.getKesBJ(applicationContext) + iznosi[k])
				val price = floatArrayOf(0.5f, 0.75f, 1f, 1.5f, 2.5f)
				val ra = AnalyticsTracker()
				ra.trackPurchase("Fragment_" + (if (isSetupActivity) "Conf_" else "") + "KupiBJMoney", "Blackjack", iznosi[k].toString(), price[k])
				var s = getString(R.string.alertBlackjackMoneyConsumeF)
				s = String.format(s, WidgetUtils.formatCurrency(iznosi[k]))
				complain(s)
				resetState()
				break
			}
		}
	}

	/**
	 * Fails when "nais" is missing or still "-1"; otherwise compares it to the payload, ignoring
	 * case.
	 */
	private fun isPayloadValid(purchase: Purchase): Boolean {
		val devPayload = purchase.developerPayload
		val na = getSharedPreferences("wg_prefs", 0).getString("nais", "-1")
		return if (na == null || na.equals("-1", ignoreCase = true)) false else na.equals(devPayload, ignoreCase = true)

	}

	fun complain(message: String) {
		AppLog.logger.v(message)
		val bld = AlertDialog.Builder(this)

		bld.setMessage(message)
		bld.setPositiveButton("OK", null)
		val alert = bld.create()
		alert.show()
		AppLog.logger.w("Complain message: " + message)
	}

	fun complain(resId: Int, pleaseTryAgain: Boolean) {
		// No dialog is shown once the activity is finishing.
		if (isFinishing) return

		val message = getString(resId)

		complain(if (pleaseTryAgain) message + getString(R.string.alertPleaseTryAgain) else message)
	}

	private fun resetState() {

	}

	/**
	 * Calls finish when the package lookup fails or the name differs. finish does not stop the
	 * caller, so onCreate still sets up billing afterwards.
	 */
	private fun verifyPackageName() {
		var packageName: String
		try {
			packageName = packageManager.getPackageInfo(getPackageName(), 0).packageName

		} catch (e: PackageManager.NameNotFoundException) {
			AppLog.logger.w("Package name not found")
			finish()
			packageName = ""
		}

		if (packageName != "com.qualedor.widgetgames") {
			AppLog.logger.w("Package name not valid")
			finish()
		}
	}

}
