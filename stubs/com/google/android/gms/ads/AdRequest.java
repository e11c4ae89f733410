package com.google.android.gms.ads;

import android.util.Log;

/**
 * Stand-in for com.google.android.gms.ads.AdRequest and its Builder (Google Mobile Ads 17-19):
 * new AdRequest.Builder().addTestDevice(id).build(). It carries nothing; no request leaves the app.
 */
public final class AdRequest {
    static final String TAG = "MobileAds-standin";

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            Log.i(TAG, "addTestDevice " + deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
