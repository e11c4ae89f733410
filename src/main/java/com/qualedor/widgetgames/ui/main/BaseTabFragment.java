/*
 * Hosts a view pager whose pages, tab labels and activity title all come from a FragmentProvider
 * stored as a Serializable in the fragment arguments by Companion.init. Once the activity exists,
 * onActivityCreated builds a ToolkitFragmentAdapter over the child fragment manager with this
 * fragment as its SmartPageSource, so the adapter calls back into getCount, getItem and
 * getPageTitle, each of which reads the provider again. Views are looked up through a per-id cache
 * that is emptied in onDestroyView, and every lookup returns null until the view exists.
 */
package com.qualedor.widgetgames.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ViewIds;
import com.qualedor.widgetgames.billing.base.BaseGlobalFragment;
import com.qualedor.widgetgames.billing.base.BaseViewCacheFragment;
import com.dorlato.toolkit.ui.viewpager.SmartPageSource;
import com.dorlato.toolkit.ui.viewpager.SmartToolkitPager;
import com.dorlato.toolkit.ui.viewpager.ToolkitFragmentAdapter;

import app.bundle.BundleKt;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.HashMap;

public final class BaseTabFragment extends BaseGlobalFragment implements SmartPageSource {

    public static final Companion Companion = new Companion(null);
    /**
     * Bundle key under which init stores the provider and getFragmentProvider reads it back.
     */
    private static String fragmentProviderKey = "key_fragmentProvider";
    /**
     * Maps view ids to views found under the current root; created lazily and cleared with the
     * view.
     */
    private HashMap viewCache;

    private FragmentProvider fragmentProvider;

    // Falls back to the provider passed in the fragment arguments.
    public final FragmentProvider getFragmentProvider() {
        FragmentProvider provider = this.fragmentProvider;
        if (provider == null) {
            Bundle arguments = getArguments();
            Serializable serializable = arguments != null ? arguments.getSerializable(fragmentProviderKey) : null;
            // A missing Bundle, a missing key or a value of another type all yield null instead of
            // throwing.
            provider = serializable instanceof FragmentProvider ? (FragmentProvider) serializable : null;
        }
        return provider;
    }

    @Override
    public int getCount() {
        FragmentProvider fragmentProvider = getFragmentProvider();
        return fragmentProvider != null ? fragmentProvider.getCount() : 0;
    }

    @Override
    public int getItemPosition(@NotNull Object any) {
        return SmartPageSource.Defaults.getItemPosition(this, any);
    }

    @Override
    public BaseViewCacheFragment getItem(int position) {
        return this.getFragmentProvider().getFragment(position);
    }

    @Override
    public String getPageTitle(int position) {
        FragmentProvider provider = this.getFragmentProvider();
        return provider != null ? provider.subTitle(position) : null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager != null) {
            ToolkitFragmentAdapter adapter = new ToolkitFragmentAdapter(childFragmentManager, this);
            SmartToolkitPager pager = (SmartToolkitPager)this._$_findCachedViewById(ViewIds.viewPager);
            if (pager != null) {
                // A page count above three gives an offscreen limit of 1, otherwise 2: a
                // three-page WidgetFragmentProvider gets 2, while a provider with four or more
                // pages gets 1.
                pager.setOffscreenPageLimit(getCount() > 3 ? 1 : 2);
            }

            pager = (SmartToolkitPager)this._$_findCachedViewById(ViewIds.viewPager);
            if (pager != null) {
                pager.setAdapter(adapter);
            }

            // The start page is set only after the adapter is attached; WidgetFragmentProvider
            // opens on page 1, its setup page, and the other providers on 0.
            SmartToolkitPager currentPager = (SmartToolkitPager)this._$_findCachedViewById(ViewIds.viewPager);
            if (currentPager != null) {
                FragmentProvider initialProvider = this.getFragmentProvider();
                currentPager.setCurrentItem(initialProvider != null ? initialProvider.getInitialIndex() : 0);
            }
        }
        FragmentProvider tabProvider = getFragmentProvider();
        // Tabs are shown and linked to the pager only with more than one page, so single-page
        // providers such as the licence or blackjack ones hide the tab strip; a missing provider
        // counts as zero pages.
        if ((tabProvider != null ? tabProvider.getCount() : 0) > 1) {
            TabLayout tabLayout = (TabLayout)this._$_findCachedViewById(ViewIds.tabLayout);
            if (tabLayout != null) {
                tabLayout.setVisibility(View.VISIBLE);
            }

            tabLayout = (TabLayout)this._$_findCachedViewById(ViewIds.tabLayout);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager((SmartToolkitPager)this._$_findCachedViewById(ViewIds.viewPager));
            }
        } else {
            TabLayout tabLayout = (TabLayout)this._$_findCachedViewById(ViewIds.tabLayout);
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            FragmentProvider titleProvider = this.getFragmentProvider();
            CharSequence title;
            if (titleProvider != null) {
                title = titleProvider.getMainTitle();
                // The early return skips the fallback, so the app name is used only when there is
                // no provider or its title is null.
                if (title != null) {
                    activity.setTitle(title);
                    return;
                }
            }
            title = this.getString(R.string.app_name);
            activity.setTitle(title);
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.setView(R.layout.fragment_base_tab_holder, inflater, container);
    }

    @Override
    @Nullable
    public View viewForPadding() {
        return null;
    }

    @Override
    @Nullable
    public String setFragmentName() {
        // Uses the same main title as the activity title, or the fixed name base_tab when no
        // provider is available.
        FragmentProvider provider = this.getFragmentProvider();
        if (provider != null) {
            String mainTitle = provider.getMainTitle();
            if (mainTitle != null) {
                return mainTitle;
            }
        }

        return "base_tab";
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A cache miss searches the current root; since a stored null reads back as a miss, a view
        // that is absent is searched for again on every call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed stops a recreated view from being served views from
        // the old hierarchy.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public final String getKey_fragmentProvider() {
            return BaseTabFragment.fragmentProviderKey;
        }

        @NotNull
        public final BaseTabFragment init(@NotNull FragmentProvider fragmentProvider) {
            BaseTabFragment fragment = new BaseTabFragment();
            // Keeping the provider in the arguments lets it come back from the saved Bundle when
            // the system recreates the fragment, which requires FragmentProvider to be
            // Serializable.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to(this.getKey_fragmentProvider(), fragmentProvider)));
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public BaseTabFragment() {
    }

    // Kotlin callers write BaseTabFragment.init(provider); Kotlin sees no statics on Companion.
    public static BaseTabFragment init(@NotNull FragmentProvider fragmentProvider) { return Companion.init(fragmentProvider); }
}
