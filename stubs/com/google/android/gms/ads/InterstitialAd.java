package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the old com.google.android.gms.ads.InterstitialAd (Google Mobile Ads 17-19). No
 * network: loadAd reports onAdLoaded on the main thread, show() opens a plain labelled full-screen
 * box, and closing it (tap or Back) reports onAdClosed. The ad unit id is kept, never logged or shown.
 */
public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(AdRequest.TAG, "interstitial: ad unit id set");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i(AdRequest.TAG, "interstitial: loadAd");
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null)
                listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        Log.i(AdRequest.TAG, "interstitial: show");
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView box = new TextView(context);
        box.setText("Interstitial ad\n(tap to close)");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> {
            Log.i(AdRequest.TAG, "interstitial: closed");
            if (listener != null)
                listener.onAdClosed();
        });
        dialog.show();
    }
}
