/*
 * Base for setup screens for one widget type, supplied by subclasses through widgetType. onCreate
 * reads the widget id and the launch origin from the intent extras, checks the database for an
 * active widget of this type, and sets a cancelled result carrying the id. startWithSetup then
 * shows AlreadyActiveFragment when a widget is active and the screen was not opened by a widget;
 * otherwise it shows the setup tabs once. Deleting widgets shows the setup tabs again, and
 * confirming changes shows an interstitial ad or finishes.
 */
package com.qualedor.widgetgames.ui.main

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.qualedor.widgetgames.ConfirmChangesListener
import com.qualedor.widgetgames.DeleteWidgetListener
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.ViewIds
import com.qualedor.widgetgames.WidgetRegistry
import com.qualedor.widgetgames.WidgetUtils
import com.qualedor.widgetgames.about.AlreadyActiveFragment
import com.qualedor.widgetgames.ads.AdManager
import com.qualedor.widgetgames.billing.base.BillingBaseActivity
import com.qualedor.widgetgames.encryption.WidgetDatabase
import com.qualedor.widgetgames.widget.WidgetType

abstract class WidgetSetupActivity : BillingBaseActivity(), DeleteWidgetListener, ConfirmChangesListener {

    abstract val widgetType: WidgetType
    /**
     * Stays 0 when the intent has no extras, and becomes INVALID_APPWIDGET_ID when extras exist
     * without the id key.
     */
    var appWidgetId = 0
        private set
    /**
     * Defaults to true, so an intent without extras counts as a widget launch. With extras, it is
     * true only when the "fld" string extra is present.
     */
    private var launchedByWidget = true

    /**
     * Makes showSetupOnce run its body at most once per activity instance.
     */
    private var setupStarted = false
    private var widgetActive = false


    override fun bannerAdContainer(): RelativeLayout? {
        return findViewById(ViewIds.adsContainer)
    }

    override fun isSetupActivity(): Boolean {
        return true
    }

    override fun onConfirmChanges() {
        // The activity finishes here only when no interstitial was shown; != true also covers a
        // null adsManager.
        if (adsManager?.showInterstitialAd() != true) {
            finish()
        }
    }

    override fun onFreeQueryFinished(isPremium: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_detail)


        val intent = this.intent
        val extras = intent.extras

        adsManager = AdManager(this, checkPass)
        adsManager?.showBannerAd(bannerAdContainer())

        try {
            // This widget count is only logged. Any exception is printed and ignored, so setup
            // goes on.
            val providerClass = WidgetRegistry.getWProviderClass(widgetType.getOldValue())
            if (providerClass != null) {
                val manager = AppWidgetManager.getInstance(applicationContext)
                val ids = manager.getAppWidgetIds(ComponentName(applicationContext, providerClass))
                WidgetUtils.log("MainSetupActivity", providerClass.simpleName + " broj widgeta u manageru --- " + ids.size)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            launchedByWidget = extras.getString("fld") != null
        }

        val db = WidgetDatabase(applicationContext)
        db.open()
        // The database is opened just for this single query and closed right after.
        widgetActive = db.isWidgetActive(widgetType.getDatabaseTable())
        db.close()

        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Unless a later setResult reports RESULT_OK, the widget host receives a cancelled
        // configuration for this appWidgetId.
        setResult(Activity.RESULT_CANCELED, resultValue)
    }

    override fun onDeleteWidgetClick() {
        // After deleting, the setup tabs are added directly, bypassing the setupStarted guard in
        // showSetupOnce.
        WidgetUtils.deleteWidgetsFromDatabase(widgetType.getDatabaseTable(), applicationContext, true, true, -1)
        showSetupTabs()
    }


    private fun showSetupOnce() {
        if (setupStarted) {
            return
        }

        setupStarted = true

        // Called from startWithSetup, the inner condition always holds, because that path is taken
        // exactly when !widgetActive or launchedByWidget. What can stop setup here is an existing
        // fragment.
        if (currentFragment == null) {
            if (launchedByWidget || !widgetActive) {
                showSetupTabs()
            }
        }
    }

    private fun showSetupTabs() {
        // An invalid id becomes null. The tabs open at index 1 when a widget of this type is
        // active and at index 0 otherwise; for example, widgetActive=true with a widget launch
        // opens tab 1.
        val provider = WidgetFragmentProvider(widgetType, appWidgetId.takeIf { it != AppWidgetManager.INVALID_APPWIDGET_ID })
        provider.setInitialIndex(if (widgetActive) 1 else 0)
        addFragment(BaseTabFragment.init(provider))
    }

    fun startWithSetup() {
        // Sets the action-bar title from the widget type before deciding which fragment to show.
        supportActionBar?.title = getString(widgetType.getNameRes())

        if (widgetActive && !launchedByWidget) {
            showAlreadyActive()
        } else {
            showSetupOnce()
        }
    }

    /** The view-cache lookup the Java subclasses override. */
    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    /**
     * The fragment gets widgetType before it is added.
     */
    private fun showAlreadyActive() {
        val fragment = AlreadyActiveFragment()
        fragment.setType(widgetType)
        addFragment(fragment)
    }

}
