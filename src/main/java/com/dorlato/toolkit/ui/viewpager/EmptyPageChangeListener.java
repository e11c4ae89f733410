package com.dorlato.toolkit.ui.viewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Has no body and adds no members of its own.
 */
public final class EmptyPageChangeListener implements ViewPager.j {
}
