/*
 * Main screen: a bottom navigation bar swaps fragments for active widgets, info, premium, settings
 * and stats, under a banner ad. The premium check decides which menu is shown: onFreeQueryFinished
 * inflates menu_main and onPremiumQueryFinished inflates menu_main_premium. Both then select the
 * active-widgets item in a posted call, and that selection runs through the navigation listener
 * into selectScreen. selectedItemId records the current screen, so tapping the item already shown
 * does not rebuild its fragment.
 */
package com.qualedor.widgetgames.ui.main

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import com.qualedor.widgetgames.AppLog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.ViewIds
import com.qualedor.widgetgames.ads.AdManager
import com.qualedor.widgetgames.analytics.AnalyticsTracker
import com.qualedor.widgetgames.about.ActiveWidgetsFragment
import com.qualedor.widgetgames.about.AboutAndSetupFragment
import com.qualedor.widgetgames.billing.base.BillingBaseActivity
import com.qualedor.widgetgames.premium.PremiumUpgradeFragment

class MainActivity : BillingBaseActivity() {

    /**
     * 0 means no screen has been chosen yet. Inside the apply blocks below, selectedItemId refers
     * to the BottomNavigationView property, not this field.
     */
    private var selectedItemId: Int = 0

    /**
     * Returns false for an unknown id, which tells BottomNavigationView not to mark that item as
     * selected. Info and stats log an analytics screen start every time they are built.
     */
    private fun selectScreen(id: Int): Boolean {
        var handled = true
        selectedItemId = id

        when (id) {

            R.id.screenActiveWidgets -> addFragment(ActiveWidgetsFragment())

            R.id.screenInfo -> {
                addFragment(BaseTabFragment.init(FragmentProvidersKt.getHelpFragmentProvider()))

                AnalyticsTracker().trackScreenStart(this, "Fragment_Info_main")
            }

            R.id.screenPremium -> addFragment(PremiumUpgradeFragment())

            R.id.screenSettings -> addFragment(AboutAndSetupFragment())

            R.id.screenStats -> {
                addFragment(BaseTabFragment.init(FragmentProvidersKt.getStatsFragmentProvider()))

                AnalyticsTracker().trackScreenStart(this, "Fragment_Score_main")
            }

            else -> {
                AppLog.logger.d("Unknown action $id")
                handled = false
            }
        }

        return handled
    }


    override fun bannerAdContainer(): RelativeLayout {
        return this.findViewById<RelativeLayout>(ViewIds.adsContainer)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, only the active-widgets screen is rebuilt; the other
        // screens keep their current fragment.
        when (selectedItemId) {
            R.id.screenActiveWidgets -> selectScreen(selectedItemId)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_2)

        adsManager = AdManager(this, checkPass)
        adsManager?.showBannerAd(bannerAdContainer())

        checkIsPremiumAndNotify()

        val bottomNavigationView = findViewById<BottomNavigationView>(ViewIds.bottomBar)
        // Reselecting the current item returns true without calling selectScreen, so the existing
        // fragment stays.
        bottomNavigationView?.setOnNavigationItemSelectedListener { item ->
            if (item.itemId != selectedItemId) {
                selectScreen(item.itemId)
            } else {
                true
            }
        }
    }

    override fun onFreeQueryFinished(isPremium: Boolean) {
        findViewById<BottomNavigationView>(ViewIds.bottomBar)?.apply {
            // The menu is cleared first so that repeated query results don't pile up duplicate
            // items.
            this.menu?.clear()
            this.inflateMenu(R.menu.menu_main)

            // Posting defers the selection until after the new menu is in place. Setting the
            // view's selected item fires the listener and, through it, selectScreen.
            post { selectBottomItem((R.id.screenActiveWidgets)) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Finishes on home but still falls through to super, unlike DetailActivity, which returns
        // true right away.
        if (id == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPremiumQueryFinished(isPremium: Boolean) {
        super.onPremiumQueryFinished(isPremium)

        findViewById<BottomNavigationView>(ViewIds.bottomBar)?.apply {
            this.menu?.clear()

            this.inflateMenu(R.menu.menu_main_premium)
            post { selectBottomItem((R.id.screenActiveWidgets)) }
        }
    }

    override fun onResume() {
        super.onResume()

        findViewById<BottomNavigationView>(ViewIds.bottomBar)?.apply {

        }
    }

    /**
     * this.selectedItemId here sets the navigation view's selection, which triggers the item
     * listener. It does not set this activity's field directly.
     */
    fun selectBottomItem(id: Int) {
        findViewById<BottomNavigationView>(ViewIds.bottomBar)?.apply {
            this.selectedItemId = id
        }
    }
}
