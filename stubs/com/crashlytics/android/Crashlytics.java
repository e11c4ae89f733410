package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics 2.x, retired): custom keys,
 * breadcrumb lines and non-fatal exceptions. Nothing is sent anywhere; each call is written to the
 * log under the tag "Crashlytics-standin".
 */
public class Crashlytics extends Kit {
    public static final String TAG = "Crashlytics-standin";

    public static void setString(String key, String value) {
        Log.i(TAG, "setString " + key + "=" + value);
    }

    public static void log(String msg) {
        Log.i(TAG, "log " + msg);
    }

    public static void logException(Throwable throwable) {
        Log.i(TAG, "logException " + throwable);
    }
}
