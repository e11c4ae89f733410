/*
 * Shows the premium page. A tap on its buy button logs the attempt to analytics and asks the
 * hosting Activity to start the premium purchase with a payload. Nothing happens when the host
 * does not implement PurchaseListener.
 */
package com.qualedor.widgetgames.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qualedor.widgetgames.PurchaseListener
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.WidgetUtils
import com.qualedor.widgetgames.analytics.AnalyticsTracker
import com.qualedor.widgetgames.billing.base.BaseGlobalFragment

/**
 * MainActivity's Premium tab: what premium unlocks, and a button that starts the premium purchase
 * through the host's PurchaseListener, as BaseSetupFragment.startPurchase does.
 */
class PremiumUpgradeFragment : BaseGlobalFragment() {

    override fun setFragmentName(): String = "Premium"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = setView(R.layout.fragment_premium_upgrade, inflater, container)
        view.findViewById<View>(R.id.premiumBuyButton)?.setOnClickListener { startPurchase() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking runs on every resume, not only on creation.
        trackScreenStart()
    }

    private fun startPurchase() {
        AnalyticsTracker().trackTryToPurchase(fragmentName, "Premium", "Full")
        // A new string on each tap, sent as the purchase payload for PREMIUM_SKU.
        val payload = WidgetUtils.RandomString(80).nextString()
        (activity as? PurchaseListener)?.onStartPurchase(PREMIUM_SKU, payload)
    }

    companion object {
        const val PREMIUM_SKU = "com.qualedor.widgetgames.premium.trb101"
    }
}
