/*
 * Generic ToolkitFragmentAdapter subclass whose constructor passes the fragment manager and page
 * source unchanged to the superclass.
 */
package com.dorlato.toolkit.ui.viewpager;

import androidx.fragment.app.FragmentManager;

public class SmartToolkitAdapterExtended<T> extends ToolkitFragmentAdapter {
    /**
     * Protected, so only subclasses create it.
     */
    protected SmartToolkitAdapterExtended(FragmentManager fm, SmartPageSource pagerInterface) {
        super(fm, pagerInterface);
    }
}
