/*
 * Extends ViewPager with an optional Kotlin callback that receives the index of each newly
 * selected page, plus typed lookups of the current adapter. The constructor installs one page
 * change listener that reads the callback field on every selection. Because of that,
 * setOnPageChange may be called, replaced or cleared with null at any time after construction.
 */
package com.dorlato.toolkit.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SmartToolkitPager extends ViewPager {
    /**
     * Null means page selections are ignored.
     */
    private Function1<? super Integer, Unit> onPageChange = null;

    public SmartToolkitPager(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        installPageChangeListener();
    }

    private void installPageChangeListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                final Function1<Integer, Unit> onPageChange = getOnPageChange();
                if (onPageChange == null) return;
                onPageChange.invoke(position);
            }
        });

    }

    public final Function1<Integer, Unit> getOnPageChange() {
        // An unchecked cast from the wider stored type; calling it with an Integer is valid for
        // any Function1 that accepts a supertype of Integer.
        return (Function1<Integer, Unit>) this.onPageChange;
    }

    public final ToolkitFragmentAdapter getSmartToolkitAdapter() {
        PagerAdapter adapter = this.getAdapter();
        // Null when no adapter is set or the adapter is another PagerAdapter type; a
        // SmartToolkitAdapterExtended also matches because it extends ToolkitFragmentAdapter.
        return (ToolkitFragmentAdapter) (adapter instanceof ToolkitFragmentAdapter ? adapter : null);
    }

    public final SmartToolkitAdapterExtended<?> getSmartToolkitAdapterExtended() {
        PagerAdapter adapter = this.getAdapter();
        return adapter instanceof SmartToolkitAdapterExtended ? (SmartToolkitAdapterExtended<?>) adapter : null;
    }

    public final void setOnPageChange(final Function1<? super Integer, Unit> onPageChange) {
        this.onPageChange = onPageChange;
    }
}
