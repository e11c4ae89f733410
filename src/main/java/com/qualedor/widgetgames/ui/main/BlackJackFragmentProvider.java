/*
 * Describes a one-page tab set for blackjack, titled with the game's name, with an empty subtitle
 * and a page supplied by WidgetRegistry.
 */
package com.qualedor.widgetgames.ui.main;

import android.content.Context;

import app.bundle.AppContextHolder;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetRegistry;
import com.qualedor.widgetgames.billing.base.BaseViewCacheFragment;

import org.jetbrains.annotations.NotNull;

public final class BlackJackFragmentProvider extends FragmentProvider {
    private final int itemCount = 1;
    private final String title;

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    @NotNull
    public String subTitle(int position) {
        return "";
    }

    @Override
    @NotNull
    public BaseViewCacheFragment getFragment(int position) {
        // The position is ignored and the fragment is taken from WidgetRegistry rather than built
        // here.
        return WidgetRegistry.getKupiBJMoneyFragment();
    }

    @Override
    @NotNull
    public String getMainTitle() {
        return this.title;
    }

    {
        Context context = AppContextHolder.getApplicationContext();
        // Read once at construction, so the application context must already be set.
        this.title = context.getString(R.string.GameNameBlackJack);
    }
}
