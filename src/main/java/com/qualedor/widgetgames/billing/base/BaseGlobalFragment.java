/*
 * Base fragment that binds to its host activity's setup and check-pass roles, builds a name for
 * logs and analytics, and pads its content view. onAttach stores the host when it implements
 * SetupProvider or CheckPassProvider, then composes the fragment name. Until then,
 * isConfigActivity and getCheckPass report false and the name is null. onActivityCreated and
 * onConfigurationChanged both apply side padding to viewForPadding, which subclasses can override
 * to pick a different view. Subclasses supply the name suffix through setFragmentName.
 */
package com.qualedor.widgetgames.billing.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bundle.AppContextHolder;

import com.qualedor.widgetgames.CheckPassProvider;
import com.qualedor.widgetgames.SetupProvider;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

abstract public class BaseGlobalFragment extends BaseViewCacheFragment {

    private String fragmentName;
    private SetupProvider setupListener;
    private CheckPassProvider checkPassListener;
    private View rootView;
    /**
     * Defaults to true. Turning it off only has an effect if done before onActivityCreated or a
     * configuration change, the two places where padding is applied.
     */
    private boolean addExtraPadding = true;

    public BaseGlobalFragment() {

    }

    /**
     * Returns false when the host does not implement CheckPassProvider or the fragment is not
     * attached yet.
     */
    protected final boolean getCheckPass() {
        if (checkPassListener != null)
            return checkPassListener.getCheckPass();
        else
            return false;
    }

    public final String getFragmentName() {
        return fragmentName;
    }

    public final View getRootView() {
        return rootView;
    }

    /**
     * False until onAttach has stored a SetupProvider host. The "Conf_" part of the fragment name
     * depends on this answer.
     */
    public final boolean isConfigActivity() {
        if (setupListener != null)
            return setupListener.isSetupActivity();
        else
            return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null) return;

        WidgetUtils.log("GlobalFragments", "Fragment Activity created: " + this.fragmentName);

        // Padding goes to whatever viewForPadding returns, so a subclass override decides which
        // view receives it.
        if (getActivity() != null)
            if (addExtraPadding)
            WidgetUtils.setFragmentRLPadding(viewForPadding(), AppContextHolder.getApplicationContext(), isConfigActivity());
    }

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        // Each role is checked separately. A host missing one only logs a warning and leaves that
        // listener null, which the getters treat as false.
        if (activity instanceof SetupProvider)
            this.setupListener = (SetupProvider) activity;
        else WidgetUtils.log(Log.WARN, "Global Fragment", "onAttach - fragment not Attached: " + activity.toString());

        if (activity instanceof CheckPassProvider)
            this.checkPassListener = (CheckPassProvider) activity;
        else WidgetUtils.log(Log.WARN, "Global Fragment", "onAttach - fragment not Attached: " + activity.toString());

        // Built after both listeners are stored because isConfigActivity reads setupListener.
        // Example: a score subclass whose setScoreFragmentName returns "Main" gives
        // "Fragment_Score_Main", or "Fragment_Conf_Score_Main" in a setup host.
        this.fragmentName = "Fragment_" + (isConfigActivity() ? "Conf_" : "") + this.setFragmentName();
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies padding when a configuration change reaches the fragment, under the same
        // conditions as onActivityCreated.
        if (getActivity() != null && addExtraPadding) {
            WidgetUtils.setFragmentRLPadding(viewForPadding(), AppContextHolder.getApplicationContext(), isConfigActivity());
        }
    }

    public abstract String setFragmentName();

    public final void setAddExtraPadding(boolean addExtraPadding) {
        this.addExtraPadding = addExtraPadding;
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }

    /**
     * Uses the name built in onAttach, so calling it before attach sends a null name.
     */
    protected final void trackScreenStart() {
        new AnalyticsTracker().trackScreenStart(getActivity(), this.fragmentName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so that lookups after the view is recreated do not return views from
        // the destroyed hierarchy.
        _$_clearFindViewByIdCache();
    }

    public View viewForPadding() {
        // An explicit root from setRootView wins; otherwise the root view held by the base class
        // is used.
        return rootView != null ? rootView : getMRootView();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    private HashMap viewCache;
}
