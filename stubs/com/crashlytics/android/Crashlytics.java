package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics 2.x, retired): custom keys,
 * breadcrumb lines and non-fatal exceptions. Nothing is sent anywhere; each call is written to the
 * log under the tag "Crashlytics-standin", unless the kit Fabric started was built with a disabled
 * core: then, as with the real kit, the calls do nothing.
 */
public class Crashlytics extends Kit {
    public static final String TAG = "Crashlytics-standin";
    private static boolean disabled;
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected boolean onPreExecute() {
        disabled = core.isDisabled();
        return true;
    }

    public static void setString(String key, String value) {
        if (disabled) return;
        Log.i(TAG, "setString " + key + "=" + value);
    }

    public static void log(String msg) {
        if (disabled) return;
        Log.i(TAG, "log " + msg);
    }

    public static void logException(Throwable throwable) {
        if (disabled) return;
        Log.i(TAG, "logException " + throwable);
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
