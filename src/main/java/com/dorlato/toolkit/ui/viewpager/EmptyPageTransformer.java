package com.dorlato.toolkit.ui.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer that leaves every page as it is.
 */
public final class EmptyPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
