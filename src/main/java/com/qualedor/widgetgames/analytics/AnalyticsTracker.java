/*
 * Turns game, purchase and screen events into Firebase Analytics calls on the application context,
 * and sends nothing when ApplicationWG.Companion.canSendCrash() returns false. Each public method
 * builds its parameters and either hands them to logEvent or sets user properties or the current
 * screen directly; no state is kept between calls.
 */
package com.qualedor.widgetgames.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.bundle.BundleUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualedor.widgetgames.ApplicationWG;
import com.qualedor.widgetgames.service.WidgetService;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;

public final class AnalyticsTracker
{
    public AnalyticsTracker()
    {
    }

    private void
    logEvent(String eventName, Bundle params)
    {
        if (ApplicationWG.Companion.canSendCrash())
        {
            FirebaseAnalytics.getInstance(ApplicationWG.Companion.getAppContext()).logEvent(eventName, params);
        }
    }

    public void
    trackApplicationStart(String userType, int widgetCount, String launcher, String appPackage)
    {
        if (ApplicationWG.Companion.canSendCrash())
        {
            // Only the user type and the widget count, as a decimal string such as "3", become
            // user properties.
            FirebaseAnalytics.getInstance(ApplicationWG.Companion.getAppContext()).setUserProperty("user_type", userType);
            FirebaseAnalytics.getInstance(ApplicationWG.Companion.getAppContext()).setUserProperty("active_widgets", widgetCount + "");
        }
    }

    public void
    trackGamesPlayedMetricX1(String game, int ... level)
    {
        // Levels are joined with underscores: game Sudoku with levels 2 and 5 gives the level name
        // sudoku_2_5, and no levels gives sudoku_.
        String joinedLevels = TextUtils.join("_", ArraysKt.toTypedArray(level));
        trackGamesPlayedMetricX1(game, joinedLevels);
    }

    public void
    trackGamesPlayedMetricX1(String game, String level)
    {
        // Logged as LEVEL_END with a fixed achievement_id of game_completed; a null game throws
        // before anything is logged.
        Bundle bundle = BundleUtils.bundleOf(TuplesKt.to("achievement_id", "game_completed"),
                TuplesKt.to(FirebaseAnalytics.Param.ITEM_NAME, game.toLowerCase()),
                TuplesKt.to(FirebaseAnalytics.Param.LEVEL_NAME, game.toLowerCase() + "_" + level)
        );
        logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
    }

    public void
    trackPurchase(String itemId, String category, String purchaseType, float amount)
    {
        // A null itemId ends the call silently, but a null category or purchaseType still throws
        // when lowercased.
        if (itemId == null)
            return ;

        // The checkout option joins category and type in lower case, so Theme and InApp give
        // theme_inapp.
        Bundle bundle = BundleUtils.bundleOf(TuplesKt.to("source", itemId),
                TuplesKt.to(FirebaseAnalytics.Param.CHECKOUT_OPTION, category.toLowerCase() + "_" + purchaseType.toLowerCase())
        );
        logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);

    }

    public void
    trackScreenStart(Activity activity, String tag)
    {
        if (activity != null && tag != null && ApplicationWG.Companion.canSendCrash())
        {
            FirebaseAnalytics.getInstance(ApplicationWG.Companion.getAppContext()).setCurrentScreen(activity, tag, null);
        }
    }

    public void
    trackTryToPurchase(String itemId, String category, String purchaseType)
    {
        if (itemId == null)
            return ;
        Bundle bundle = BundleUtils.bundleOf(TuplesKt.to("source", itemId),
                TuplesKt.to(FirebaseAnalytics.Param.CHECKOUT_OPTION, category.toLowerCase() + "_" + purchaseType.toLowerCase())
        );
        // Uses the same parameters as trackPurchase but is logged as BEGIN_CHECKOUT.
        logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    /**
     * The service argument is not kept, so this behaves like the no-argument constructor.
     */
    public AnalyticsTracker(WidgetService service)
    {
        this();
    }

    public static final class Companion
    {
        private Companion()
        {
        }
    }
    static
    {
        new Companion();
    }
}
