package com.dorlato.toolkit.ui.recyclerview;

/**
 * Data for the loading list item rendered by {@link ToolkitRvLoadingView}.
 */
public final class LoadingData { }
