package com.qualedor.widgetgames.ui.widgets.tictactoe;

import android.os.Bundle;

import com.qualedor.widgetgames.ui.main.WidgetSetupActivity;
import com.qualedor.widgetgames.widget.WidgetType;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Setup screen for the TicTacToe widget: its configure activity, also opened from the widget's
 * score text. Each created instance overwrites the static id that Companion exposes.
 */
public final class TTTPostavke extends WidgetSetupActivity {

    public static final Companion Companion = new Companion(null);
    private final WidgetType widgetType;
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

    public TTTPostavke() {
        super();
        this.widgetType = WidgetType.TIC_TAC_TOE;
    }

    public static final class Companion {
        public final int getMAppWidgetId() {
            return TTTPostavke.mAppWidgetId;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
