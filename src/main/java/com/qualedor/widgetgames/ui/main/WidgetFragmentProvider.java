/*
 * Describes the three pages for one widget type: help at index 0, setup at 1 and scores at 2,
 * opening on setup. Setup pages are built here per widget type, while help and score pages come
 * from the shared providers in FragmentProvidersKt, keyed by the widget type's value. A non-null
 * widget id sets the setup page's configuration flag and is passed on as its id; with a null id
 * the flag is false and the id is 0.
 */
package com.qualedor.widgetgames.ui.main;

import android.os.Bundle;

import app.bundle.AppContextHolder;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.billing.base.BaseSetupFragment;
import com.qualedor.widgetgames.billing.base.BaseViewCacheFragment;
import com.qualedor.widgetgames.ui.widgets.blackjack.BlackJackSettingsFragment;
import com.qualedor.widgetgames.ui.widgets.fifteen.FifteenConfigFragment;
import com.qualedor.widgetgames.ui.widgets.hanoi.HanoiSettingsFragment;
import com.qualedor.widgetgames.ui.widgets.memory.MemoryConfigFragment;
import com.qualedor.widgetgames.ui.widgets.rush.RushConfigFragment;
import com.qualedor.widgetgames.ui.widgets.tictactoe.TicTacToeConfigFragment;
import com.qualedor.widgetgames.widget.WidgetType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WidgetFragmentProvider extends FragmentProvider {
    private final WidgetType widgetType;
    private final Integer widgetId;
    /**
     * Shadows the base class field, which is private there; the overridden getter returns this
     * one, which starts at 1 so BaseTabFragment opens on the setup page.
     */
    private int initialIndex;
    private final int itemCount;
    private final String title;

    @Override
    public int getInitialIndex() {
        return this.initialIndex;
    }

    public void setInitialIndex(int initialIndex) {
        this.initialIndex = initialIndex;
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    @NotNull
    public String getMainTitle() {
        return this.title;
    }

    @Override
    @NotNull
    public BaseViewCacheFragment getFragment(int position) {
        BaseViewCacheFragment fragment;
        if (position == 1) {
            BaseSetupFragment setupFragment;
            switch(this.widgetType) {
                case MEMORY:
                    setupFragment = new MemoryConfigFragment();
                    break;
                case FIFTEEN:
                    setupFragment = new FifteenConfigFragment();
                    break;
                case HANOI:
                    setupFragment = new HanoiSettingsFragment();
                    break;
                case TIC_TAC_TOE:
                    setupFragment = new TicTacToeConfigFragment();
                    break;
                case RUSH:
                    setupFragment = new RushConfigFragment();
                    break;
                case BLACKJACK:
                    setupFragment = new BlackJackSettingsFragment();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            Bundle bundle = new Bundle();
            // The configuration flag and id both come from widgetId: 42 gives true and 42, while
            // null gives false and 0.
            bundle.putBoolean(BaseSetupFragment.Companion.getCONFIGURATION(), this.widgetId != null);
            bundle.putInt(BaseSetupFragment.Companion.getWID(), this.widgetId != null ? this.widgetId : 0);
            setupFragment.setArguments(bundle);
            fragment = setupFragment;
        } else if (position == 2) {
            // Fetches the page the scores provider builds for this widget's value, e.g. a rush
            // widget gets the rush chart with data type 5.
            fragment = FragmentProvidersKt.getStatsFragmentProvider().getFragment(this.widgetType.getValue());
        } else {
            // Index 0, and any index other than 1 or 2, shows this widget's help page.
            fragment = FragmentProvidersKt.getHelpFragmentProvider().getFragment(this.widgetType.getValue());
        }
        return fragment;
    }

    @Override
    public String subTitle(int position) {
        int resId;
        switch(position) {
            case 0:
                resId = R.string.menu_help;
                break;
            case 1:
                resId = R.string.confSetup;
                break;
            case 2:
                resId = R.string.menu_scores;
                break;
            default:
                // Zero marks an unknown index so the method returns an empty label instead of
                // looking up a resource.
                resId = 0;
        }
        return resId == 0 ? "" : AppContextHolder.getApplicationContext().getString(resId);
    }

    public WidgetFragmentProvider(@NotNull WidgetType widgetType, @Nullable Integer widgetId) {
        super();
        this.widgetType = widgetType;
        this.widgetId = widgetId;
        this.initialIndex = 1;
        this.itemCount = 3;
        // The title is this widget type's localized name, read once at construction.
        this.title = AppContextHolder.getApplicationContext().getString(this.widgetType.getNameRes());
    }

    // Default-argument constructor: bit 2 of the mask leaves the widget id unset.
    public WidgetFragmentProvider(WidgetType widgetType, Integer widgetId, int mask, DefaultConstructorMarker marker) {
        // Any mask without bit 2 keeps the given id; with mask 2 the id passed in is dropped and
        // null is used.
        this(widgetType, (mask & 2) != 0 ? null : widgetId);
    }
}
