package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for com.google.android.gms.ads.AdView, the banner (Google Mobile Ads 17-19). No network:
 * once loaded it is a plain labelled box of the ad size. The ad unit id is kept, never logged or shown.
 */
public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(AdRequest.TAG, "banner: ad unit id set");
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        Log.i(AdRequest.TAG, "banner: setAdSize " + adSize);
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        if (adSize != null) {
            if (adSize.widthDp > 0)
                setMinWidth((int) (adSize.widthDp * density));
            setMinHeight((int) (adSize.heightDp * density));
        }
        setText("Ad banner");
        Log.i(AdRequest.TAG, "banner: loadAd " + adSize);
    }

    public void pause() {
        Log.i(AdRequest.TAG, "banner: pause");
    }

    public void resume() {
        Log.i(AdRequest.TAG, "banner: resume");
    }

    public void destroy() {
        Log.i(AdRequest.TAG, "banner: destroy");
    }
}
