/*
 * Shows a single tabbed fragment built from a FragmentProvider passed in the launch intent,
 * together with a banner ad and a premium check. Launch it through Launcher.start, which stores
 * the provider as an extra. onCreate throws if the extra is missing and finishes the activity if
 * the extra can't be read back as a FragmentProvider.
 */
package com.qualedor.widgetgames.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.ViewIds
import com.qualedor.widgetgames.ads.AdManager
import com.qualedor.widgetgames.billing.base.BillingBaseActivity

class DetailActivity : BillingBaseActivity() {

    companion object Launcher {
        val key_fragmentProvider: String = "key_fragmentProvider"


        /**
         * Does nothing when activity is null. The provider is read back with getSerializableExtra,
         * so it must survive serialization.
         */
        fun start(activity: Activity?, fragmentProvider: FragmentProvider) {
            if (activity != null) {
                val intent = Intent(activity, DetailActivity::class.java)

                intent.putExtra(key_fragmentProvider, fragmentProvider)

                activity.startActivity(intent)
            }
        }
    }

    override fun bannerAdContainer(): RelativeLayout? {
        return this.findViewById(ViewIds.adsContainer)
    }

    /**
     * Returns false, so this screen is not treated as a widget setup screen; WidgetSetupActivity
     * returns true.
     */
    override fun isSetupActivity(): Boolean {
        return false
    }

    override fun onFreeQueryFinished(isPremium: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val intent = intent
        // Only the missing-extra case has a branch; when the extra is present, onCreate just
        // continues.
        if (intent != null && intent.hasExtra(key_fragmentProvider)) {

        } else {
            throw IllegalArgumentException("Start activity with START method")
        }

        adsManager = AdManager(this, checkPass)
        adsManager?.showBannerAd(bannerAdContainer())

        // The safe cast gives null when the extra is not a FragmentProvider, and that leads to
        // finish() below.
        val provider = intent?.getSerializableExtra(key_fragmentProvider) as? FragmentProvider

        if (provider != null) {
            checkIsPremiumAndNotify()
            addFragment(BaseTabFragment.init(provider))

        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The action-bar up arrow enabled in onCreate closes this screen instead of navigating to
        // a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
