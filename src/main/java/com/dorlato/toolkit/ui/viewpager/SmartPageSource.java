/*
 * Supplies the fragments, page count, item positions and titles that a pager adapter reads.
 */
package com.dorlato.toolkit.ui.viewpager;

import com.dorlato.toolkit.ui.base.BaseFragment;

public interface SmartPageSource {
    BaseFragment getItem(final int index);

    int getCount();

    int getItemPosition(final Object any);

    String getPageTitle(final int index);

    public static final class Defaults {
        public static int getItemPosition(SmartPageSource source, Object any) {
            // Returns -1, the value of PagerAdapter.POSITION_UNCHANGED, whatever object is passed
            // in.
            return -1;
        }
    }
}
