package com.qualedor.widgetgames.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.qualedor.widgetgames.ApplicationWG
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.billing.base.BaseGlobalFragment
import com.qualedor.widgetgames.ui.main.AppFragmentProvider
import com.qualedor.widgetgames.ui.main.DetailActivity

/**
 * Settings tab of the main screen: the "send crash data" choice (wg_prefs "send_crash_data", which
 * AnalyticsTracker reads before each event and the app's start reads for crash reports) and an
 * entry that opens the licences page.
 */
class AboutAndSetupFragment : BaseGlobalFragment() {

    override fun setFragmentName(): String {
        return "Settings"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return setView(R.layout.fragment_about_setup, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sendCrash = view.findViewById<CompoundButton>(R.id.switchSendCrash)
        sendCrash.isChecked = ApplicationWG.canSendCrash()
        sendCrash.setOnCheckedChangeListener { _, isChecked -> ApplicationWG.setSendCrash(isChecked) }

        view.findViewById<TextView>(R.id.openLicences).setOnClickListener {
            DetailActivity.start(activity, AppFragmentProvider())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.setTitle(R.string.menu_settings)
        trackScreenStart()
    }
}
