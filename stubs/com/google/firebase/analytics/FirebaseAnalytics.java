/*
 * Calls are only logged here; the real library records and uploads them.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, old major with
 * ECOMMERCE_PURCHASE and setCurrentScreen): events, user properties and screens. Nothing is sent
 * anywhere; each call is written to the log under the tag "FirebaseAnalytics-standin".
 */
public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics-standin";
    private static FirebaseAnalytics instance;

    public static final class Event {
        public static final String LEVEL_END = "level_end";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
    }

    public static final class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL_NAME = "level_name";
        public static final String CHECKOUT_OPTION = "checkout_option";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder("logEvent ").append(name);
        if (params != null)
            for (String key : params.keySet())
                sb.append(' ').append(key).append('=').append(params.get(key));
        Log.i(TAG, sb.toString());
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    /**
     * This stub ignores the activity and screenClassOverride, while the library uses them for the
     * screen class.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "setCurrentScreen " + screenName);
    }
}
