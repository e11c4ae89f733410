/*
 * Home-screen widget provider shared by the game widgets. The subclass picks the widget type,
 * which selects the database table (TABLE_NAMES[type - 1]), the log tag and the renderer in
 * WidgetRegistry. onReceive routes custom resize, options, ready and service broadcasts, then
 * passes every intent to the standard AppWidgetProvider dispatch. Updates read the type's stored
 * field map and hand it to WidgetRegistry only when its WID matches the widget being drawn.
 * Options changes switch the stored show1x1 flag by size and write it back, and the static
 * suppressOptionsUpdate lets a manual resize skip the following callback.
 */
package com.qualedor.widgetgames.billing.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.WidgetRegistry;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.service.WidgetService;

import java.util.LinkedHashMap;

abstract public class BaseWidgetProvider extends AppWidgetProvider {
    /**
     * Static, so the skip set by resizeWidget is seen by the next onAppWidgetOptionsChanged in any
     * provider instance, which clears it again.
     */
    private static boolean suppressOptionsUpdate = false;
    /**
     * Indexed by widget type minus one: type 1 maps to "MEMORYtable" and type 6 to
     * "BLACKJACKtable". Types outside 1 to 6 throw ArrayIndexOutOfBoundsException wherever the
     * array is used.
     */
    private static final String[] TABLE_NAMES = new String[]{
            "MEMORYtable",
            "FIFTEENtable",
            "HANOItable",
            "TTTtable",
            "RUSHtable",
            "BLACKJACKtable"
    };

    private int widgetType;

    public BaseWidgetProvider() {
        // Called from the constructor, before any subclass field initializers run, so
        // implementations must return a constant rather than read their own fields.
        widgetType = setWidgetType();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void resizeWidget(Context context, Intent widgetIntent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Missing extras default to 0, and any zero or negative id or span makes the method do
        // nothing.
        int id = widgetIntent.getIntExtra("widgetId", 0);
        int cols = widgetIntent.getIntExtra("widgetspanx", 0);
        int rows = widgetIntent.getIntExtra("widgetspany", 0);
        if (id > 0 && cols > 0 && rows > 0) {
            Bundle options = new Bundle();
            // Bounds grow linearly with cells: 2 columns by 1 row gives min 176 x 64 and max 286 x
            // 95, so the min height under 110 selects the 1x1 layout.
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 88 * cols);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 64 * rows);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 143 * cols);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 95 * rows);
            // Cleared first so that this direct call is not itself skipped.
            this.suppressOptionsUpdate = false;
            this.onAppWidgetOptionsChanged(context, appWidgetManager, id, options);
            // the next options change callback is skipped once
            this.suppressOptionsUpdate = true;
        }
    }

    public static void updateWithErrorLayout(AppWidgetManager appWidgetManager, Context context, int appWidgetId, int widID) {
        // widID is both the registry key and the TABLE_NAMES index, so it must be 1 to 6.
        Class setupClass = WidgetRegistry.getSetupActivityClass(widID);
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_error_layout);
        updateViews.setTextViewText(
                R.id.tvPorukaBold,
                   String.format(
                           context.getResources().getString(R.string.mainWdgtDeadWidgetF),
                           WidgetUtils.getWidgetNameByType(widID)
                   )
        );
        updateViews.setTextViewText(R.id.tvPoruka, context.getResources().getString(R.string.mainWdgtTapRecreate));

        Bundle ibundle = new Bundle();
        ibundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Tells the setup activity which table belongs to the dead widget; widID 3 gives
        // "HANOItable".
        ibundle.putString("fld_dead", TABLE_NAMES[widID - 1]);
        Intent intent = new Intent(context, setupClass);
        intent.putExtras(ibundle);

        // Offsetting the request code by the widget id keeps one PendingIntent per widget, so
        // FLAG_UPDATE_CURRENT replaces extras only for this widget.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId+10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.linearMain, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        int newWidthMax = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int newWidthMin = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int newHeightMax = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        int newHeightMin = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider","onOptionsChanged " + newWidthMin + " min_width");
        WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider","onOptionsChanged " + newWidthMax + " max_width");
        WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider","onOptionsChanged " + newHeightMin + " min_height");
        WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider","onOptionsChanged " + newHeightMax + " max_height");
        // Type 6 ignores size changes. For other types, a pending skip is consumed in the else
        // branch instead of updating.
        if (widgetType != 6)
            if (!suppressOptionsUpdate) {
                LinkedHashMap<String, String> fields = null;
                WidgetDatabase db = new WidgetDatabase(context.getApplicationContext());
                try {
                    db.open();
                    try {
                        // A read failure leaves fields null, which skips the update but still
                        // closes the database.
                        fields = db.getdata(TABLE_NAMES[widgetType - 1]);
                    } catch (Exception wde) {
                    }
                    // The table yields one field map. Only the widget whose id equals its WID is
                    // re-laid out and saved.
                    if (fields != null && !fields.isEmpty() && fields.get("WID") != null && fields.get("WID").equalsIgnoreCase("" + appWidgetId)) {
                        // Either dimension under 110 counts as small: min 176 x 64 goes to 1x1,
                        // while min 264 x 128 goes to the full layout.
                        if (newHeightMin <110 || newWidthMin <110) {
                            // Text size resets to the device default only when the layout mode
                            // actually flips, so a chosen size survives resizes within the same
                            // mode.
                            if (fields.get("show1x1").equalsIgnoreCase("false"))
                                fields.put("textSize", "" + WidgetUtils.getWidgetTextSize(context));
                            fields.put("show1x1", "true");
                            updateWidgetView(context, appWidgetManager, appWidgetId, fields);
                        } else {
                            if (fields.get("show1x1").equalsIgnoreCase("true"))
                                fields.put("textSize", "" + WidgetUtils.getWidgetTextSize(context));
                            fields.put("show1x1", "false");
                            updateWidgetView(context, appWidgetManager, appWidgetId, fields);
                        }

                        // Persists the new show1x1 and any reset text size after the view was
                        // redrawn with them.
                        db.updateEntry(TABLE_NAMES[widgetType - 1], fields);
                    }
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                suppressOptionsUpdate = false;

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        try {
            // An exception stops the loop for the remaining ids, but super.onDeleted still runs.
            for (int i = 0; i < appWidgetIds.length; i++) {
                WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider", "onDelete " + appWidgetIds[i] + "  " + i);
                WidgetUtils.deleteWidgetsFromDatabase(TABLE_NAMES[widgetType - 1], context, true, false, appWidgetIds[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents without an action skip the custom routing and go straight to the standard
        // dispatch.
        if (intent.getAction() == null) {
            super.onReceive(context, intent);
            return;
        }
        WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider", "onReceive " + intent.getDataString() + " + gf +  + gdf + " + intent.getAction());
        // Matched by suffix, so any prefix is accepted. The system's options broadcast also ends
        // in APPWIDGET_UPDATE_OPTIONS, so it both redraws here and, through super.onReceive,
        // reaches onAppWidgetOptionsChanged.
        if (intent.getAction().endsWith("APPWIDGET_RESIZE")) {
            this.resizeWidget(context, intent);
        } else {
            if (intent.getAction().endsWith("APPWIDGET_UPDATE_OPTIONS")) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                // A missing id defaults to 0 and is ignored.
                if (appWidgetId != 0) {
                    final int[] widgetIds = new int[]{appWidgetId};
                    this.onUpdate(context, appWidgetManager, widgetIds);
                }
            } else {
                if (intent.getAction().endsWith("ACTION_READY")) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider", "In onReceive(), extras is valid");
                        int mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                        if (mAppWidgetId != 0) {
                            WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider", "In onReceive(), mAppWidgetId is ok");
                            final int[] widgetIds = new int[]{mAppWidgetId};
                            this.onUpdate(context, appWidgetManager, widgetIds);
                        }
                    } else {
                        WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider", "In onReceive(), extras is INVALID");
                    }
                } else {
                    // Compared in full ignoring case, unlike the suffix checks above. Extras are
                    // copied onto an intent for this type's service class.
                    if (intent.getAction().equalsIgnoreCase("BROADCAST_APP_WIDGET_SERVICE_ACTION")) {
                        Intent serviceActionIntent = new Intent(context, WidgetRegistry.getWServiceClass(widgetType));
                        if (intent.getExtras() != null)
                            serviceActionIntent.putExtras(intent.getExtras());
                        WidgetService.Companion.startWidgetServiceByOldType(widgetType, serviceActionIntent);
                    }
                }
            }
        }
        // Runs after the routed actions too, so standard broadcasts still reach onUpdate,
        // onDeleted and onAppWidgetOptionsChanged.
        super.onReceive(context, intent);
        return;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetDatabase db = new WidgetDatabase(context.getApplicationContext());
        // Opens and closes the database once per widget id.
        for (int i = 0; i < appWidgetIds.length; i++) {
            int oneAppWidgetId = appWidgetIds[i];
            LinkedHashMap<String, String> fields = null;
            LinkedHashMap<String, String> storedFields = null;
            try {
                db.open();

                try {
                    storedFields = db.getdata(TABLE_NAMES[widgetType - 1]);
                } catch (Exception wde) {
                }

                db.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fields stay null when the read failed or the stored map belongs to another widget;
            // WidgetRegistry then draws with null fields.
            if (storedFields != null && storedFields.get("WID") != null && storedFields.get("WID").equalsIgnoreCase("" + oneAppWidgetId))
                fields = storedFields;

            WidgetUtils.log(WidgetUtils.getWidgetCodeNameByType(widgetType) + "WProvider", "onUpdate - " + oneAppWidgetId + " - " + i);
            WidgetUtils.toastShort(TABLE_NAMES[widgetType - 1] + " Widget ID is: " + oneAppWidgetId, false);

            updateWidgetView(context, appWidgetManager, oneAppWidgetId, fields);
        }
    }

    private void updateWidgetView(Context context, AppWidgetManager awm, int appWidgetId, LinkedHashMap<String, String> fields) {
        // All drawing goes through the registry, keyed by this provider's widget type.
        WidgetRegistry.updateWProvider(widgetType, context, awm, appWidgetId, fields);
    }

    /**
     * Must return 1 to 6 for the TABLE_NAMES lookups to work.
     */
    public abstract int setWidgetType();

}
