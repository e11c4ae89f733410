/*
 * Base for widget setup pages. It holds the appearance settings a setup screen edits, wires the
 * confirm button to saveWidgetConfig and starts purchases through the host. Lifecycle order
 * matters: onAttach calls setWidgetType and collects the host's listeners, onCreate then fills
 * defaults that depend on the widget type, and onActivityCreated measures density and may show the
 * resize warning. Views are found through a per-fragment id cache that is cleared in
 * onDestroyView. In a pager, onPageSelected pulses the confirm button and records a screen view.
 */
package com.qualedor.widgetgames.billing.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

import app.bundle.AppContextHolder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qualedor.widgetgames.ConfirmChangesListener;
import com.qualedor.widgetgames.PurchaseListener;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.SetupFragmentHost;
import com.qualedor.widgetgames.ViewIds;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;
import com.qualedor.widgetgames.dialogs.WidgetInfoDialog;
import com.dorlato.toolkit.ui.base.PageListener;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

abstract public class BaseSetupFragment extends BaseGlobalFragment implements PageListener {
    /**
     * Shared accessor for the configuration and widget-id key names. ConfigKeys has a private
     * constructor, so this is its only instance.
     */
    public final static ConfigKeys Companion = new ConfigKeys();

    private float density;

    private int layoutBigText;
    private int bitmapSize;
    /**
     * Icon size in dp, converted to pixels in onActivityCreated.
     */
    private final float bitmapSizeDp = 64.0f;
    private boolean lay1x1;
    private boolean dividers;
    private boolean twice;
    private int backColor;
    private int textColor;
    private int textSize;
    private int alpha;
    private boolean createData;
    private int widgetType;
    /**
     * Per instance and not saved to the state bundle, so the resize warning shows at most once per
     * fragment object.
     */
    private boolean icsDialogShown;
    private final float premiumLayoutAlpha = 0.3f;
    private ConfirmChangesListener confirmChangesClickListener;
    private PurchaseListener purchaseListener;

    private static String configurationKey = "configuration";
    private static String widIdKey = "WID";

    public BaseSetupFragment() {
        // The device's size, read again in onActivityCreated. onCreate runs first, so textSize
        // starts as this size.
        layoutBigText = WidgetUtils.getWidgetTextSize(AppContextHolder.getApplicationContext());
    }

    public final int getAlpha() {
        return alpha;
    }

    public final int getBackColor() {
        return backColor;
    }

    protected final int getBitmapSize() {
        return bitmapSize;
    }

    public final ConfirmChangesListener getConfirmChangesClickListener() {
        return confirmChangesClickListener;
    }

    public final boolean getCreateData() {
        return createData;
    }

    public final boolean getDividers() {
        return dividers;
    }

    public final boolean getLay1x1() {
        return lay1x1;
    }

    protected final int getLayoutBigText() {
        return layoutBigText;
    }

    protected final float getMPremiumLayoutAlpha() {
        return premiumLayoutAlpha;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final int getTextSize() {
        return textSize;
    }

    public final boolean getTwice() {
        return twice;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup needs getView, so it only works once the view exists. A layout without the
        // button simply gets no listener.
        FloatingActionButton fab = (FloatingActionButton) _$_findCachedViewById(ViewIds.fabConfirm);
        if (fab != null)
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    saveWidgetConfig();
                }
            });

        // Re-read here so layoutBigText follows the current device setting; textSize keeps the
        // value set in onCreate.
        layoutBigText = WidgetUtils.getWidgetTextSize(AppContextHolder.getApplicationContext());
        Resources resources = AppContextHolder.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        this.density = dm.density;
        // Truncates dp times density to whole pixels: 64 dp at density 2.625 gives 168, and at 1.5
        // gives 96.
        this.bitmapSize = (int) (this.bitmapSizeDp * this.density);

        // Type 6 never gets the resize warning. Other types get it only while creating data.
        if (widgetType != 6)
            this.startICSResizeAlertDialog(this.createData);
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // Runs first so the log tags below and setMainDefaultValues in onCreate see whatever type
        // the subclass sets here.
        setWidgetType();

        // A host that is not a SetupFragmentHost only logs a warning.
        if (context instanceof SetupFragmentHost) {
            SetupFragmentHost host = (SetupFragmentHost) context;
        } else
            WidgetUtils.log(Log.WARN, WidgetUtils.getWidgetCodeNameByType(widgetType) + "Postavke", "onAttach - fragment not Attached: " + context.toString());

        // Without these roles the listener stays null: getConfirmChangesClickListener returns null
        // and startPurchase sends nothing to the host.
        if (context instanceof ConfirmChangesListener)
            confirmChangesClickListener = (ConfirmChangesListener) context;
        else WidgetUtils.log(Log.WARN, WidgetUtils.getWidgetCodeNameByType(widgetType) + "Postavke", "onAttach - fragment not Attached: " + context.toString());

        if (context instanceof PurchaseListener)
            purchaseListener = (PurchaseListener) context;
        else WidgetUtils.log(Log.WARN, WidgetUtils.getWidgetCodeNameByType(widgetType) + "Postavke", "onAttach - fragment not Attached: " + context.toString());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before onActivityCreated, so textSize takes the layoutBigText the constructor read.
        setMainDefaultValues();
    }

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {

        // Removes every item already in the menu before the base class's handling, so items added
        // earlier by the host or other fragments do not appear on this page.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    abstract public void saveWidgetConfig();

    @Override
    public void onPageDeselected() {
        PageListener.PageListenerDefaults.onPageDeselected(this);
    }

    @Override
    public void onPageSelected() {
        FloatingActionButton fab = (FloatingActionButton) _$_findCachedViewById(ViewIds.fabConfirm);
        if (null != fab) {
            // Two-step pulse: after 600 ms the button shrinks to 0.6 over 100 ms with an
            // overshoot, then ConfirmAnimationRunnable grows it back to 1.0.
            fab.animate().scaleX(0.6f).scaleY(0.6f).setStartDelay(600L).setInterpolator(new OvershootInterpolator(4.0F)).setDuration(100L).withEndAction(new ConfirmAnimationRunnable(fab)).start();
        }

        // Counted on every page selection, not once per fragment.
        this.trackScreenStart();
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public final void setCreateData(boolean createData) {
        this.createData = createData;
    }

    public final void setDividers(boolean dividers) {
        this.dividers = dividers;
    }

    @Override
    public String setFragmentName() {
        return "Setup_" + this.setSetupFragmentName();
    }

    public final void setLay1x1(boolean lay1x1) {
        this.lay1x1 = lay1x1;
    }

    /**
     * Overwrites every appearance field, so calling it after a config was loaded discards the
     * loaded values. Only the back color depends on widgetType, which must already be set.
     */
    public final void setMainDefaultValues() {
        this.dividers = false;
        this.lay1x1 = false;
        this.twice = false;
        if (widgetType == 6) {
            this.backColor = -593900544;
        } else {
            this.backColor = -590031660;
        }

        // Uses layoutBigText as currently held; when called from onCreate that is the
        // constructor's reading.
        this.textSize = this.layoutBigText;
        this.textColor = -10724260;
        this.alpha = 220;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public final void setTwice(boolean twice) {
        this.twice = twice;
    }

    abstract public void setWidgetType();

    abstract public String setSetupFragmentName();

    public final void setType(int widgetType) {
        this.widgetType = widgetType;
    }

    public final void startICSResizeAlertDialog(boolean show) {
        // Needs both a true argument and no earlier showing. The flag is set after show, so later
        // calls do nothing.
        if (show && !this.icsDialogShown) {
            (new WidgetInfoDialog(this.getActivity(), R.string.confResizeWarningTitle)).show();
            this.icsDialogShown = true;
        }
    }

    public final void startPurchase() {
        (new AnalyticsTracker()).trackTryToPurchase(
                this.getFragmentName(),
                "Premium",
                "Full"
        );
        // A fresh random payload is made for each purchase attempt and passed along with the
        // product id.
        WidgetUtils.RandomString rs = new WidgetUtils.RandomString(80);
        String upayload = rs.nextString();
        // Without a PurchaseListener host, only the analytics event is sent.
        if (purchaseListener != null)
            purchaseListener.onStartPurchase("com.qualedor.widgetgames.premium.trb101", upayload);
    }

    @Override
    public View viewForPadding() {
        // Prefers the configContent container inside the root set by wrapWithGlobalSetup, so only
        // the subclass content is padded. Falls back to the parent's choice when there is no root
        // or no such child.
        View rootView = getMRootView();
        if (rootView != null)
            rootView = rootView.findViewById(R.id.configContent);
        if (rootView == null)
            rootView = super.viewForPadding();
        return rootView;
    }

    protected final View wrapWithGlobalSetup(int contentLayout, LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_setup_global, container, false);
        ViewGroup configContent = root.findViewById(R.id.configContent);
        // Empties whatever the shared layout placed in configContent so the subclass layout
        // becomes its only content.
        configContent.removeAllViews();

        // Attached directly into configContent, so the returned root already holds the content.
        inflater.inflate(contentLayout, configContent, true);
        // Recorded so that viewForPadding can find configContent later.
        this.setMRootView(root);
        return root;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View _$_findCachedViewById(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A stored null counts as a miss, so an id not found in the layout is searched again on
        // each call.
        View viewCacheTmp = (View) this.viewCache.get(key);
        if (viewCacheTmp == null) {
            View currView = this.getView();
            // Before the view exists or after it is destroyed, this returns null without caching
            // anything.
            if (currView == null) {
                return null;
            }

            viewCacheTmp = currView.findViewById(key);
            this.viewCache.put(key, viewCacheTmp);
        }

        return viewCacheTmp;
    }

    private HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    /**
     * Exposes the two static key strings "configuration" and "WID". The WID key matches the field
     * name BaseWidgetProvider reads from stored widget data.
     */
    public static final class ConfigKeys {
        private ConfigKeys() {
        }

        public final String getCONFIGURATION() {
            return configurationKey;
        }

        public final String getWID() {
            return widIdKey;
        }
    }
}
