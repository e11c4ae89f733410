/*
 * FragmentPagerAdapter backed by a list of BaseFragment pages that a subclass supplies. The count,
 * items and titles are read directly from that list. selectCurrentItem tells each page that
 * implements PageListener whether it is the selected one.
 */
package com.dorlato.toolkit.ui.viewpager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorlato.toolkit.ui.base.BaseFragment;
import com.dorlato.toolkit.ui.base.PageListener;
import com.dorlato.toolkit.ui.base.TitledPage;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

public class ToolkitFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> pages;

    @Override
    public int getCount() {
        return this.pages.size();
    }

    public final BaseFragment getCurrentItem(final int index) {
        return this.pages.get(index);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        Object page = this.pages.get(position);
        // Pages that are not a TitledPage get a null title.
        TitledPage titledPage = (TitledPage) (page instanceof TitledPage ? page : null);
        return titledPage != null ? titledPage.getPageTitle() : null;
    }

    public final void selectCurrentItem(final int index) {
        // Example: with three pages and index 1, pages 0 and 2 get onPageDeselected and page 1
        // gets onPageSelected; an index outside the list deselects every page.
        int pos = 0;
        Iterator<BaseFragment> iterator = pages.iterator();

        while (iterator.hasNext()) {
            BaseFragment fragment = iterator.next();
            int nextPos = pos + 1;
            // pos becomes negative only if the counter overflows past Integer.MAX_VALUE, which
            // throwIndexOverflow reports by throwing.
            if (pos < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            if (pos == index) {
                PageListener selectedListener = fragment instanceof PageListener ? (PageListener) fragment : null;
                if (selectedListener != null) {
                    selectedListener.onPageSelected();
                }
            } else {
                PageListener deselectedListener = fragment instanceof PageListener ? (PageListener) fragment : null;
                if (deselectedListener != null) {
                    deselectedListener.onPageDeselected();
                }
            }

            pos = nextPos;
        }

    }

    @Override
    public BaseFragment getItem(int index) {
        return pages.get(index);
    }

    protected ToolkitFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
        super(fm);
        // Stores the caller's list object itself rather than a copy.
        this.pages = pages;
    }
}
