/*
 * Holds one shared help provider and one shared scores provider, built when the class loads; both
 * read strings at construction, so the application context must be set before first access.
 */
package com.qualedor.widgetgames.ui.main;

import org.jetbrains.annotations.NotNull;

public final class FragmentProvidersKt {
    @NotNull
    private static final ConfInfoFragmentProvider helpProvider = new ConfInfoFragmentProvider();
    @NotNull
    private static final ScoresFragmentProvider statsProvider = new ScoresFragmentProvider();

    @NotNull
    public static final ConfInfoFragmentProvider getHelpFragmentProvider() {
        return helpProvider;
    }

    @NotNull
    public static final ScoresFragmentProvider getStatsFragmentProvider() {
        return statsProvider;
    }
}
