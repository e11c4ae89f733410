package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads 17-19): the callbacks the
 * app overrides, each empty here as in the library.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}
