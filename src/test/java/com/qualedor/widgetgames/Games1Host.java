package com.qualedor.widgetgames;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qualedor.widgetgames.encryption.WidgetDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.util.LinkedHashMap;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Home-screen side of the games1 widget tests: binds widgets, runs setup, taps the widget. */
public final class Games1Host {
    private Games1Host() {
    }

    public static android.app.Application ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowPartialWidgetManager host() {
        return (ShadowPartialWidgetManager) Shadow.extract(AppWidgetManager.getInstance(ctx()));
    }

    /** Places a widget of this provider, as the home screen does before its configure activity. */
    public static int place(Class provider) {
        return host().createWidget(provider, R.layout.main_widget_layout);
    }

    /** Starts a setup activity with these extras (null: none). */
    public static <A extends Activity> ActivityController<A> setup(Class<A> activity, int widgetId, String fld) {
        Intent intent = new Intent(ctx(), activity);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        if (fld != null) intent.putExtra("fld", fld);
        ActivityController<A> c = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return c;
    }

    /** Opens this game's setup page from the app's own screens, not from a widget. */
    public static FragmentActivity fromApp(com.qualedor.widgetgames.widget.WidgetType type) {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        com.qualedor.widgetgames.ui.main.DetailActivity.Launcher.start(main,
                new com.qualedor.widgetgames.ui.main.WidgetFragmentProvider(type, null));
        Intent detail = shadowOf(main).getNextStartedActivity();
        FragmentActivity a = Robolectric.buildActivity(com.qualedor.widgetgames.ui.main.DetailActivity.class, detail).setup().get();
        idle();
        return a;
    }

    public static <F extends Fragment> F find(FragmentActivity a, Class<F> type) {
        return find(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <F extends Fragment> F find(java.util.List<Fragment> list, Class<F> type) {
        for (Fragment f : list) {
            if (type.isInstance(f)) return type.cast(f);
            F inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static View view(int widgetId, int viewId) {
        return host().getViewFor(widgetId).findViewById(viewId);
    }

    public static String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    /**
     * A tap on the widget: the view's own PendingIntent, then the broadcast is delivered. Some
     * services store the row on a thread of their own: the tap ends when those threads have.
     */
    public static void tap(int widgetId, int viewId) {
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        view(widgetId, viewId).performClick();
        idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        idle();
    }

    /** Sets these keys of the stored row. */
    public static void set(String table, String... kv) {
        LinkedHashMap<String, String> r = row(table);
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        update(table, r);
    }

    /** Whether the store stand-in was asked to sell premium. */
    public static boolean premiumPurchaseStarted() {
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("InAppBillingStandIn"))
            if (l.msg.startsWith("getBuyIntent") && l.msg.contains("premium.trb101")) return true;
        return false;
    }

    /**
     * The system's explicit broadcast to this provider alone (Robolectric would also hand it to
     * every other receiver whose filter matches the action).
     */
    public static void send(Class provider, Intent intent) {
        try {
            ((android.content.BroadcastReceiver) provider.newInstance()).onReceive(ctx(), intent.setClass(ctx(), provider));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** The home screen resized the widget to this minimum width and height (dp). */
    public static void resize(Class provider, int widgetId, int w, int h) {
        android.os.Bundle o = new android.os.Bundle();
        o.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, w);
        o.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, h);
        send(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, o));
    }

    /** The home screen removed the widget, then asks for a redraw of it. */
    public static void removeAndRedraw(Class provider, int widgetId) {
        send(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        send(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
    }

    public static int wins(String key) {
        return ctx().getSharedPreferences("wg_rez", 0).getInt(key, 0);
    }

    public static LinkedHashMap<String, String> row(String table) {
        WidgetDatabase db = new WidgetDatabase(ctx());
        db.open();
        try {
            return db.getdata(table);
        } finally {
            db.close();
        }
    }

    public static void update(String table, LinkedHashMap<String, String> row) {
        WidgetDatabase db = new WidgetDatabase(ctx());
        db.open();
        db.updateEntry(table, row);
        db.close();
    }
}
