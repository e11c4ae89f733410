package com.dorlato.toolkit.ui.viewpager;

public class SmartToolkitAdapterExtended<T> extends ToolkitFragmentAdapter {
    /**
     * Protected, so only subclasses create it. Both super arguments are passed as null.
     */
    protected SmartToolkitAdapterExtended() {
        super(null, null);
    }
}
