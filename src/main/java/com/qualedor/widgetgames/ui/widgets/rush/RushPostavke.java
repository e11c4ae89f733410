/*
 * Configuration screen for a widget of type WidgetType.RUSH. onCreate records the app widget id in
 * a static field and hands control to startWithSetup from WidgetSetupActivity, and the nested
 * Companion exposes that id to other code.
 */
package com.qualedor.widgetgames.ui.widgets.rush;

import android.os.Bundle;
import android.view.View;

import com.qualedor.widgetgames.ui.main.WidgetSetupActivity;
import com.qualedor.widgetgames.widget.WidgetType;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class RushPostavke extends WidgetSetupActivity {

    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    private final WidgetType widgetType;
    /**
     * Static, so Companion returns the id from the most recently created instance, and 0 until
     * onCreate has run.
     */
    private static int mAppWidgetId;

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
    public View _$_findCachedViewById(int id) {
        // Views are cached by id. A null result is stored too, but get then returns null again, so
        // it is looked up anew the next time.
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
            return view;
        } else {
            return view;
        }
    }


    public RushPostavke() {
        super();
        this.widgetType = WidgetType.RUSH;
    }

    public static final class Companion {
        public final int getMAppWidgetId() {
            return RushPostavke.mAppWidgetId;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

    }
}
