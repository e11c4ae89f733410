package com.qualedor.widgetgames;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Test-side home screen part: Robolectric's AppWidgetManager shadow has no
 * partiallyUpdateAppWidget, and Android's own method returns without a widget service. Like a
 * host, this reapplies the partial RemoteViews onto the widget's current view, so partial redraws
 * show in getViewFor(id). Use with
 * {@code @Config(shadows = {ShadowPartialWidgetManager.class, ShadowPartialWidgetManager.SnapshotPendingIntent.class})}.
 */
@Implements(AppWidgetManager.class)
public class ShadowPartialWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int appWidgetId : appWidgetIds) {
            partiallyUpdateAppWidget(appWidgetId, views);
        }
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        View view = getViewFor(appWidgetId);
        // A widget that was never fully drawn has nothing to update, as on a real host.
        if (view != null) {
            views.reapply(RuntimeEnvironment.getApplication(), view);
        }
    }

    /**
     * The system keeps a copy of a PendingIntent's Intent when it is made; Robolectric keeps the
     * caller's object, so a provider that reuses one Intent for several buttons would see every
     * button carry the last extras. This keeps a copy, as the system does.
     */
    @Implements(PendingIntent.class)
    public static class SnapshotPendingIntent extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
        }

        @Implementation
        protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
            return ShadowPendingIntent.getActivity(context, requestCode, new Intent(intent), flags);
        }
    }
}
