/*
 * Builds one help page per WidgetType constant, treating each page index as a WidgetType value:
 * the index picks the help type of a new HelpInfoFragment and, through WidgetType.fromValue, the
 * widget's localized name used as the tab label. The page title is read once at construction from
 * the application context.
 */
package com.qualedor.widgetgames.ui.main;

import android.content.Context;

import app.bundle.AppContextHolder;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.about.HelpInfoFragment;
import com.qualedor.widgetgames.billing.base.BaseViewCacheFragment;
import com.qualedor.widgetgames.widget.WidgetType;

import org.jetbrains.annotations.NotNull;

public final class ConfInfoFragmentProvider extends FragmentProvider {
    private final int itemCount;
    private final String title;

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    @NotNull
    public BaseViewCacheFragment getFragment(int position) {
        HelpInfoFragment helpFragment = new HelpInfoFragment();
        // Types 1 to 5 follow memory, fifteen, hanoi, tic-tac-toe and rush; any other index,
        // including the blackjack value, falls through to type 6. For example, the index equal to
        // HANOI's value gives type 3.
        if (position == WidgetType.MEMORY.getValue()) {
            helpFragment.setType(1);
        } else if (position == WidgetType.FIFTEEN.getValue()) {
            helpFragment.setType(2);
        } else if (position == WidgetType.HANOI.getValue()) {
            helpFragment.setType(3);
        } else if (position == WidgetType.TIC_TAC_TOE.getValue()) {
            helpFragment.setType(4);
        } else if (position == WidgetType.RUSH.getValue()) {
            helpFragment.setType(5);
        } else {
            helpFragment.setType(6);
        }

        return helpFragment;
    }

    @Override
    @NotNull
    public String subTitle(int position) {
        Context context = AppContextHolder.getApplicationContext();
        return context.getString(WidgetType.Companion.fromValue(position).getNameRes());
    }

    @Override
    @NotNull
    public String getMainTitle() {
        return this.title;
    }

    {
        this.itemCount = WidgetType.values().length;
        Context context = AppContextHolder.getApplicationContext();
        this.title = context.getString(R.string.confInfo);
    }
}
