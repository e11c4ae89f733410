package com.qualedor.widgetgames.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.billing.base.BaseGlobalFragment

/**
 * The libraries the app ships and their licences, as text (opened from the Settings tab through
 * DetailActivity with AppFragmentProvider).
 */
class LicencesFragment : BaseGlobalFragment() {

    override fun setFragmentName(): String {
        return "Licences"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return setView(R.layout.fragment_licences, inflater, container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        trackScreenStart()
    }
}
