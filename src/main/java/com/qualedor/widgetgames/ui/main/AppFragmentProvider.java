/*
 * Describes a one-page tab set whose only page is a fresh LicencesFragment with an empty subtitle,
 * titled with the app name.
 */
package com.qualedor.widgetgames.ui.main;

import android.content.Context;

import app.bundle.AppContextHolder;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.about.LicencesFragment;
import com.qualedor.widgetgames.billing.base.BaseViewCacheFragment;

import org.jetbrains.annotations.NotNull;

public final class AppFragmentProvider extends FragmentProvider {
    private final int itemCount;
    private final String title;

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    @NotNull
    public String subTitle(int position) {
        return "";
    }

    @Override
    @NotNull
    public BaseViewCacheFragment getFragment(int position) {
        return new LicencesFragment();
    }

    @Override
    @NotNull
    public String getMainTitle() {
        return this.title;
    }

    {
        this.itemCount = 1;
        // The title is read once in the instance initializer, so AppContextHolder must already
        // hold the application context when the provider is built.
        Context context = AppContextHolder.getApplicationContext();
        this.title = context.getString(R.string.app_name);
    }
}
