/*
 * Setup screen for a Hanoi widget. It reports WidgetType.HANOI to WidgetSetupActivity, stores the
 * widget id in a static field when created, then starts setup. Companion exposes that id without
 * an instance.
 */
package com.qualedor.widgetgames.ui.widgets.hanoi;

import android.os.Bundle;
import android.view.View;

import com.qualedor.widgetgames.widget.WidgetType;
import com.qualedor.widgetgames.ui.main.WidgetSetupActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HanoiPostavke extends WidgetSetupActivity {
    private HashMap _$_findViewCache;
    /**
     * Static, so all instances share it and it holds the id from the most recent onCreate.
     */
    private static int sAppWidgetId;
    public static final HanoiPostavke.Companion Companion = new Companion((DefaultConstructorMarker)null);
    private final WidgetType widgetType = WidgetType.HANOI;

    @Override
    public WidgetType getWidgetType() {
        return widgetType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before startWithSetup, so the id is already readable through Companion during
        // setup.
        sAppWidgetId = getAppWidgetId();
        startWithSetup();
    }

    /**
     * Lazily builds a map from view id to view. A null lookup result is stored but looked up again
     * on the next call.
     */
    @Override
    public View _$_findCachedViewById(int id){
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getMAppWidgetId() {
            return sAppWidgetId;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
