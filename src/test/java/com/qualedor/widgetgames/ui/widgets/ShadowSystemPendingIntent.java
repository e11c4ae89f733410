package com.qualedor.widgetgames.ui.widgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Test-side system part: Android copies an Intent into the system when a PendingIntent is made,
 * but Robolectric keeps the caller's object. The providers reuse one Intent for all buttons, so
 * without the copy every button would send the last extras. Use with
 * {@code @Config(shadows = {ShadowPartialWidgetManager.class, ShadowSystemPendingIntent.class})}.
 */
@Implements(PendingIntent.class)
public class ShadowSystemPendingIntent extends ShadowPendingIntent {

    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }

    @Implementation
    protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getActivity(context, requestCode, new Intent(intent), flags);
    }
}
