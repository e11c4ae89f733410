/*
 * Catch-all list item for data of any type; binding only rejects null data and does nothing else.
 */
package com.dorlato.toolkit.ui.recyclerview;

import com.dorlato.toolkit.ui.base.BaseListItem;

import kotlin.jvm.internal.Intrinsics;

public final class FallbackDelegateItem extends BaseListItem<Object, FallbackDelegateItem> {

    @Override
    public void onDataReady(Object data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // no-op
    }
}
