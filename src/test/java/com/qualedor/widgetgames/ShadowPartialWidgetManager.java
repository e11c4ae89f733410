package com.qualedor.widgetgames;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test-side home screen part: Robolectric's AppWidgetManager shadow has no
 * partiallyUpdateAppWidget, and Android's own method returns without a widget service. Like a
 * host, this reapplies the partial RemoteViews onto the widget's current view, so partial redraws
 * show in getViewFor(id). Use with {@code @Config(shadows = ShadowPartialWidgetManager.class)}.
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
}
