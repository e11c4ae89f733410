package com.qualedor.widgetgames.premium

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.qualedor.widgetgames.PurchaseListener
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.WidgetUtils
import com.qualedor.widgetgames.analytics.AnalyticsTracker
import com.qualedor.widgetgames.billing.base.BaseGlobalFragment

/**
 * The BlackJack "buy money" page: one buy button per money SKU. The payload is the app's "nais"
 * value, which BillingBaseActivity.isPayloadValid checks before crediting the bank.
 */
class BlackjackMoneyFragment : BaseGlobalFragment() {

    override fun setFragmentName(): String = "KupiBJMoney"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = setView(R.layout.fragment_blackjack_money, inflater, container)
        val list = view.findViewById<LinearLayout>(R.id.bjMoneyList)
        for (i in bjPurchases.indices) {
            val button = Button(inflater.context)
            button.text = getString(R.string.billingBuyMoneyF, WidgetUtils.formatCurrency(iznosi[i]))
            button.setOnClickListener { buy(i) }
            list?.addView(button)
        }
        return view
    }

    private fun buy(i: Int) {
        AnalyticsTracker().trackTryToPurchase(fragmentName, "Blackjack", iznosi[i].toString())
        val payload = requireContext().getSharedPreferences("wg_prefs", Context.MODE_PRIVATE).getString("nais", "-1") ?: "-1"
        (activity as? PurchaseListener)?.onStartPurchase(bjPurchases[i], payload)
    }

    companion object {
        /** The money SKUs (at most five: the analytics price list has five entries). */
        @JvmField
        val bjPurchases = arrayOf(
                "com.qualedor.widgetgames.bjmoney.m1000",
                "com.qualedor.widgetgames.bjmoney.m2500",
                "com.qualedor.widgetgames.bjmoney.m5000",
                "com.qualedor.widgetgames.bjmoney.m10000",
                "com.qualedor.widgetgames.bjmoney.m25000")

        /** The dollars each SKU of bjPurchases adds to the BlackJack bank. */
        @JvmField
        val iznosi = intArrayOf(1000, 2500, 5000, 10000, 25000)
    }
}
