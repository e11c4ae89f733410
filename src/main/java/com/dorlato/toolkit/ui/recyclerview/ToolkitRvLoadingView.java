/*
 * List item for LoadingData; binding only rejects null data and does nothing more with it.
 */
package com.dorlato.toolkit.ui.recyclerview;

import com.dorlato.toolkit.ui.base.BaseListItem;

import kotlin.jvm.internal.Intrinsics;

public final class ToolkitRvLoadingView extends BaseListItem<LoadingData, ToolkitRvLoadingView> {
    @Override
    public void onDataReady(LoadingData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // no-op
    }
}
