/*
 * Exercises AdManager on a plain Robolectric Activity. A banner is added only when the manager is
 * built as free and a network is active. Every sixth construction prepares an interstitial, and
 * closing it finishes the activity. The count of constructions carries over from one AdManager
 * object to the next, so the order of constructions within a test matters.
 */
package com.qualedor.widgetgames.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoreAdManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds one manager with the given flag on a new container and returns how many views its
     * banner call added.
     */
    private int bannersShown(boolean full) {
        RelativeLayout container = new RelativeLayout(activity);
        new AdManager(activity, full).showBannerAd(container);
        return container.getChildCount();
    }

    @Test
    public void bannerOnlyWhenFreeAndOnline() {
        RelativeLayout container = new RelativeLayout(activity);
        new AdManager(activity, false).showBannerAd(container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        assertEquals(0, bannersShown(true));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even a free manager adds no banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, bannersShown(false));
    }

    @Test
    public void everySixthCreationLoadsAnInterstitialThatFinishesTheActivityOnClose() {
        // Five managers in a row each idle the main looper and still have no interstitial to show.
        for (int i = 1; i <= 5; i++) {
            AdManager ads = new AdManager(activity, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ads.showInterstitialAd());
        }
        AdManager sixth = new AdManager(activity, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sixth.showInterstitialAd());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.isFinishing());
        // The activity finishes only after the ad dialog is closed and the looper has run; before
        // that it is still running.
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // the counter started over
        assertFalse(new AdManager(activity, false).showInterstitialAd());
    }
}
