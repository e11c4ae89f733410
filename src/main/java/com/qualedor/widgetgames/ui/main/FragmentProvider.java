/*
 * Abstract page source for BaseTabFragment giving page count, subtitles, fragments, a main title
 * and the start page; Serializable so it fits in fragment arguments.
 */
package com.qualedor.widgetgames.ui.main;

import com.qualedor.widgetgames.billing.base.BaseViewCacheFragment;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public abstract class FragmentProvider implements Serializable {
    /**
     * Never set in this class, so the start page is 0 unless a subclass overrides getInitialIndex.
     */
    private int initialIndex;

    public int getInitialIndex() {
        return this.initialIndex;
    }

    public FragmentProvider() {
    }

    public abstract int getCount();

    @NotNull
    public abstract String subTitle(int position);

    @NotNull
    public abstract String getMainTitle();

    @NotNull
    public abstract BaseViewCacheFragment getFragment(int position);
}
