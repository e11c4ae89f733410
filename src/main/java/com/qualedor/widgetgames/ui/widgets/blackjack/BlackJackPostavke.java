/*
 * Setup screen for the blackjack widget. On creation it stores the app-widget id from
 * getAppWidgetId in a static field and then calls startWithSetup. The field is static, so the
 * companion getter returns the id from the most recently created instance, whichever object asks.
 */
package com.qualedor.widgetgames.ui.widgets.blackjack;

import android.os.Bundle;
import android.view.View;

import com.qualedor.widgetgames.widget.WidgetType;
import com.qualedor.widgetgames.ui.main.WidgetSetupActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class BlackJackPostavke extends WidgetSetupActivity {
    public static final BlackJackPostavke.Companion Companion = new BlackJackPostavke.Companion((DefaultConstructorMarker)null);
    private static int mAppWidgetId;
    private HashMap _$_findViewCache;
    private final WidgetType widgetType;

    @Override
    public WidgetType getWidgetType() {
        return this.widgetType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppWidgetId = this.getAppWidgetId();
        this.startWithSetup();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // The cache map is created on first use. A lookup that misses stores whatever findViewById
        // returns. A stored null is treated as a miss again on the next call.
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(viewId);
        if(view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    public BlackJackPostavke() {
        this.widgetType = WidgetType.BLACKJACK;
    }

    public static final class Companion {
        public final int getMAppWidgetId() {
            return BlackJackPostavke.mAppWidgetId;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
