/*
 * Runs premium and BlackJack money purchases end to end. InAppBillingStandIn plays the store,
 * MainActivity or DetailActivity starts, and the tests check the premium flag, the premium tab,
 * banners, the bank kept by KesStore and which SKUs the store still lists as owned. Before each
 * test the store is emptied, a home activity is registered and app.onCreate() runs again, so the
 * "nais" payload exists. A purchase goes through the buy button and the store's purchase screen,
 * then finishStoreScreen() hands the result back through onActivityResult.
 */
package com.qualedor.widgetgames.billing.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.vending.billing.InAppBillingStandIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ViewIds;
import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.encryption.Encryptor;
import com.qualedor.widgetgames.premium.BlackjackMoneyFragment;
import com.qualedor.widgetgames.ui.main.BlackJackFragmentProvider;
import com.qualedor.widgetgames.ui.main.DetailActivity;
import com.qualedor.widgetgames.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Premium and BlackJack money through BillingBaseActivity, PurchaseHelper and the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingPurchaseTest {
    /**
     * SKU of the premium product used by the premium tests.
     */
    private static final String PREMIUM = "com.qualedor.widgetgames.premium.trb101";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Encryptor.KesStore kes = new Encryptor.KesStore();

    @Before
    public void unpaidStore() {
        // Clears the owned and sold items left by an earlier test.
        InAppBillingStandIn.reset();
        // The sandbox has no home app, so ApplicationWG's first-start work (which makes the "nais"
        // payload) stopped at the launcher lookup; with one, the app starts again as on a phone.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "test.launcher";
        home.activityInfo.name = "Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        app.onCreate();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling the main looper lets the start-up restore of owned purchases finish before any
     * assertion.
     */
    private MainActivity startMain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * The premium tab stays in the bottom bar only while premium is not owned.
     */
    private static boolean premiumTabShown(Activity a) {
        return ((BottomNavigationView) a.findViewById(ViewIds.bottomBar)).getMenu().findItem(R.id.screenPremium) != null;
    }

    private static int banners(Activity a) {
        return ((ViewGroup) a.findViewById(ViewIds.adsContainer)).getChildCount();
    }

    private static String lastDialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Queries the store with API version 3, type "inapp" and no continuation token, and returns
     * the SKU list under INAPP_PURCHASE_ITEM_LIST.
     */
    private List<String> ownedSkus() throws Exception {
        return InAppBillingStandIn.INSTANCE.getPurchases(3, app.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    /**
     * Searches the view tree depth-first for the first Button whose text equals the label, and
     * returns null when none matches.
     */
    private static Button findButton(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        return null;
    }

    /** The store's purchase screen answers with what it was given (a test hands it back). */
    private static void finishStoreScreen(Activity a, int resultCode) {
        // The purchase screen's Intent, recorded as started on the application, is passed back as
        // the result data. The request code comes from the last startIntentSenderForResult call,
        // so the activity matches the result to its request.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(a).callOnActivityResult(shadowOf(a).getLastIntentSenderRequest().requestCode, resultCode, screen);
        idle();
    }

    @Test
    public void startWithNothingOwnedStaysFree() throws Exception {
        MainActivity a = startMain();
        assertFalse(a.getCheckPass());
        assertTrue(premiumTabShown(a));
        assertEquals(1, banners(a));
        assertTrue(ownedSkus().isEmpty());
    }

    @Test
    public void ownedPremiumIsRestoredAtStart() {
        // A premium purchase is restored whatever its payload: the stored marker reaches at least
        // 10, the tab goes away and no banner is shown.
        InAppBillingStandIn.own(PREMIUM, "any payload");
        MainActivity a = startMain();
        assertTrue(a.getCheckPass());
        assertTrue(kes.getConnectKes(app) >= 10);
        assertFalse(premiumTabShown(a));
        assertEquals(0, banners(a));
    }

    @Test
    public void buyingPremiumEndsUnpaidAndOfflineAsksForInternet() {
        MainActivity a = startMain();
        ((BottomNavigationView) a.findViewById(ViewIds.bottomBar)).setSelectedItemId(R.id.screenPremium);
        idle();
        View buy = a.findViewById(R.id.premiumBuyButton);
        buy.performClick();
        idle();
        // Nothing is for sale, so the buy button ends with the unable-to-connect message and the
        // app stays unpaid.
        assertEquals(a.getString(R.string.alertUnableToConnectGoogle) + a.getString(R.string.alertPleaseTryAgain), lastDialog());
        assertFalse(a.getCheckPass());
        assertTrue(premiumTabShown(a));

        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // When offline, the same button asks for an internet connection at once, without the
        // looper being idled.
        buy.performClick();
        assertEquals(a.getString(R.string.alertInternetConnection), lastDialog());
    }

    @Test
    public void cancelledPurchaseScreenShowsNothing() {
        InAppBillingStandIn.sell(app, PREMIUM);
        MainActivity a = startMain();
        ((BottomNavigationView) a.findViewById(ViewIds.bottomBar)).setSelectedItemId(R.id.screenPremium);
        idle();
        a.findViewById(R.id.premiumBuyButton).performClick();
        // Cancelling the store screen closes the progress dialog, shows no other dialog and leaves
        // premium off.
        finishStoreScreen(a, Activity.RESULT_CANCELED);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the progress dialog, closed
        assertFalse(a.getCheckPass());
    }

    @Test
    public void soldBlackjackMoneyIsCreditedAndConsumed() throws Exception {
        // Index 0 of bjPurchases goes with index 0 of iznosi, the amount that SKU credits.
        String sku = BlackjackMoneyFragment.bjPurchases[0];
        int amount = BlackjackMoneyFragment.iznosi[0];
        InAppBillingStandIn.sell(app, sku);
        MainActivity main = startMain();
        // Launcher.start only records an Intent, which the test turns into a DetailActivity
        // itself.
        DetailActivity.Launcher.start(main, new BlackJackFragmentProvider());
        Intent start = shadowOf(main).getNextStartedActivity();
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, start).setup().get();
        idle();
        int bank = kes.getKesBJ(app);

        // The button is found by its label: billingBuyMoneyF filled with the amount formatted as
        // currency.
        String label = a.getString(R.string.billingBuyMoneyF, WidgetUtils.formatCurrency(amount));
        findButton(a.getWindow().getDecorView(), label).performClick();
        finishStoreScreen(a, Activity.RESULT_OK);

        // The amount is added once to the bank read before buying, a message confirms it, and the
        // SKU is consumed, so nothing stays owned.
        assertEquals(bank + amount, kes.getKesBJ(app));
        assertEquals(String.format(a.getString(R.string.alertBlackjackMoneyConsumeF), WidgetUtils.formatCurrency(amount)), lastDialog());
        assertTrue(ownedSkus().isEmpty());
    }

    @Test
    public void unconsumedBlackjackMoneyIsCreditedAtStartUnlessPayloadIsWrong() throws Exception {
        // Reads back the payload the app made at start, so that one owned purchase carries a
        // matching payload.
        String nais = app.getSharedPreferences("wg_prefs", 0).getString("nais", null);
        InAppBillingStandIn.own(BlackjackMoneyFragment.bjPurchases[2], nais);
        InAppBillingStandIn.own(BlackjackMoneyFragment.bjPurchases[1], "forged payload");
        int bank = kes.getKesBJ(app);
        startMain();
        // Only the purchase with the matching payload is credited and consumed; the forged one is
        // neither credited nor consumed.
        assertEquals(bank + BlackjackMoneyFragment.iznosi[2], kes.getKesBJ(app));
        assertEquals(List.of(BlackjackMoneyFragment.bjPurchases[1]), ownedSkus());
    }
}
