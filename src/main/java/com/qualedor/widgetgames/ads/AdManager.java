/*
 * Shows Google Mobile Ads banners and interstitials for an Activity, and skips both when the
 * device is offline or the full flag is set. Construction tries to prepare an interstitial, but
 * one is only built on every sixth attempt, counted in the private preferences file wg_prefs;
 * showInterstitialAd later displays it once it has loaded. showBannerAd puts a new banner into a
 * given RelativeLayout, and pauseAds, resumeAds and destroyAds pass lifecycle calls on to that
 * banner. When the interstitial closes or sends the user out of the app, its listener finishes the
 * Activity.
 */
package com.qualedor.widgetgames.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.bundle.AppContextHolder;
import app.bundle.ScreenUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.qualedor.widgetgames.WidgetRegistry;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.encryption.Encryptor;

public final class AdManager
{
    private AdView adView;
    /**
     * When true, no banner is built, no interstitial is prepared and showInterstitialAd returns
     * false; setFull changes it without touching ads already created.
     */
    private boolean full;
    private InterstitialAd interstitialAd;
    /**
     * Holds the value last written under inter_counter by loadInterstitial, cycling from 0 to 5.
     */
    private int interCounter;
    /**
     * The application context is used for online checks, preferences and the banner view, while
     * the interstitial uses the Activity passed in.
     */
    private Context context = AppContextHolder.getApplicationContext();

    public AdManager(Activity activity, boolean full)
    {
        this.full = full;
        initAds(activity);
    }

    private void
    loadBanner(AdView adView)
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        if (adView != null)
            adView.loadAd(adRequest);
    }

    private void
    initAds(Activity activity)
    {
        // Being offline, in full mode or without an Activity leaves interstitialAd null, so
        // showInterstitialAd returns false and the stored counter does not advance.
        if (!ScreenUtils.isOnline(context) || full || activity == null)
            interstitialAd = null;
        else
            loadInterstitial(activity);
    }

    public void destroyAds()
    {
        if (adView != null)
            adView.destroy();
    }

    public void pauseAds()
    {
        if (adView != null)
            adView.pause();
    }

    public void
    resumeAds()
    {
        if (adView != null)
            adView.resume();
    }

    public void
    setFull(boolean full)
    {
        this.full = full;
    }

    public void
    showBannerAd(RelativeLayout layout)
    {
        // Each call builds a new AdView and overwrites the field, so pause, resume and destroy
        // reach only the latest banner; the previous one is destroyed first.
        if (ScreenUtils.isOnline(context) && !full && layout != null)
        {
            int type = WidgetUtils.getLayoutSizeType(context);
            if (adView != null)
                adView.destroy();
            adView = new AdView(context);
            if (adView != null)
                adView.setBackgroundResource(android.R.color.black);
            if (adView != null)
                adView.setAdUnitId(Encryptor.KesStore.basicOut(new String[]{WidgetRegistry.getStr1(), WidgetRegistry.getStr2()}, false));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (adView != null)
                adView.setLayoutParams(layoutParams);
            // Size types 4, 3 and 2 get SMART_BANNER, and any other value, such as 1, gets the
            // fixed BANNER size.
            if (type == 4)
            {
                if (adView != null)
                    adView.setAdSize(AdSize.SMART_BANNER);
            }
            else if (type == 3 || type == 2)
            {
                if (adView != null)
                    adView.setAdSize(AdSize.SMART_BANNER);
            }
            else
            {
                if (adView != null)
                    adView.setAdSize(AdSize.BANNER);
            }

            // Clearing the layout first leaves the banner as its only child, so repeated calls do
            // not stack banners.
            layout.removeAllViews();
            layout.setGravity(Gravity.CENTER | Gravity.TOP);
            layout.addView(adView);

            loadBanner(adView);
        }
    }

    public boolean
    showInterstitialAd()
    {
        // Returns true only when show() was called: a loaded ad exists and full is still false at
        // call time, so calling setFull(true) after loading suppresses the ad.
        if (interstitialAd != null && interstitialAd.isLoaded() && !full)
        {
            if (interstitialAd != null)
                interstitialAd.show();
            return true;
        }
        else
        {
            return false;
        }
    }

    // The interstitial is only loaded when the stored counter has reached 5; the counter then starts over at 0.
    private void
    loadInterstitial(Activity activity)
    {
        SharedPreferences prefs = context.getSharedPreferences("wg_prefs", Context.MODE_PRIVATE);
        interCounter = prefs.getInt("inter_counter", 0);
        // Out-of-range stored values are clamped: -3 becomes 0, and 9 becomes 5, which triggers a
        // load.
        if (interCounter < 0)
        {
            interCounter = 0;
        }
        else if (interCounter > 5)
        {
            interCounter = 5;
        }
        if (interCounter == 5)
        {
            interstitialAd = new InterstitialAd(activity);
            if (interstitialAd != null)
                interstitialAd.setAdUnitId(Encryptor.KesStore.basicOut(new String[]{ WidgetRegistry.getStr3(),  WidgetRegistry.getStr4()}, false));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            if (interstitialAd != null)
                interstitialAd.loadAd(adRequest);

            if (interstitialAd != null)
            {
                interstitialAd.setAdListener(new ActivityFinishAdListener(activity));
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Trace: reading 0 stores 1 and reading 4 stores 5; reading 5 loads the ad and stores 0,
        // so a load happens on one run in six.
        if (interCounter == 5)
        {
            interCounter = 0;
        }
        else
        {
            ++ interCounter;
        }
        editor.putInt("inter_counter", interCounter);
        // commit writes synchronously, so the next AdManager constructed reads the new count.
        editor.commit();
    }

    /**
     * Ties the interstitial's outcome to the Activity: closing the ad or leaving the app through
     * it finishes the Activity, and a finished load shows a short toast.
     */
    public static final class ActivityFinishAdListener extends AdListener
    {
        final Activity activity;
        ActivityFinishAdListener(Activity activity)
        {
            super();
            this.activity = activity;
        }

        @Override
        public void onAdClosed()
        {
            super.onAdClosed();
            if (activity != null)
                activity.finish();
        }

        @Override
        public void onAdLeftApplication()
        {
            super.onAdLeftApplication();
            if (activity != null)
                activity.finish();
        }

        @Override
        public void onAdLoaded()
        {
            super.onAdLoaded();
            WidgetUtils.toastShort("Ad is loaded", false);
        }
    }
}
