/*
 * Fixes the name prefix for score screens: setFragmentName returns "Score_" plus the subclass's
 * setScoreFragmentName, which BaseGlobalFragment then wraps as "Fragment_Score_..." during attach.
 */
package com.qualedor.widgetgames.billing.base;

abstract public class BaseScoreFragment extends BaseGlobalFragment {
    public BaseScoreFragment() {
    }

    public abstract String setScoreFragmentName();

    @Override
    public String setFragmentName() {
        return "Score_" + setScoreFragmentName();
    }
}
