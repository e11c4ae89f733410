package com.qualedor.widgetgames;

/**
 * Marker for an activity that hosts the active-widgets screen (ActiveWidgetsFragment checks for it
 * on attach).
 */
public interface WidgetHost {

}
