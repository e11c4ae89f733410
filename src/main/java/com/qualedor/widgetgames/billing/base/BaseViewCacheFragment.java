/*
 * Makes every subclass provide _$_clearFindViewByIdCache and calls it after the base
 * onDestroyView, so each subclass's cached views are dropped when its view is destroyed.
 */
package com.qualedor.widgetgames.billing.base;

import com.dorlato.toolkit.ui.base.BaseFragment;

abstract public class BaseViewCacheFragment extends BaseFragment {
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public abstract void _$_clearFindViewByIdCache();
}
