/*
 * Robolectric tests for ApplicationWG start-up, calling onCreate directly several times on the
 * same application. They read the "wg_prefs" preferences, the KesStore seeds, and the messages
 * logged under the Crashlytics and FirebaseAnalytics tags as recorded by ShadowLog. The first test
 * follows a fresh start, a repeat start and a start after a version bump, then the routing of
 * WidgetUtils.log by priority; the second flips the companion's crash-data flag and restarts to
 * see that analytics events and forwarded warnings follow it.
 */
package com.qualedor.widgetgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualedor.widgetgames.analytics.AnalyticsTracker;
import com.qualedor.widgetgames.encryption.Encryptor.KesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreAppStartTest {
    private final ApplicationWG app = (ApplicationWG) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("wg_prefs", 0);

    /**
     * Collects the message text of every log line recorded under the given tag, in logging order.
     */
    private static List<String> logged(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    @Test
    public void startRecordsVersionKeepsTokenSeedsStoreAndReportsWarnings() {
        // Robolectric's device has no home screen, the widgets' host: install one, then start
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        app.onCreate();

        // Each started version code is appended followed by "@": version 1 gives "1@", and after
        // the update to 2 it becomes "1@2@"; a repeat start of the same version adds nothing.
        assertEquals("1@", prefs.getString("versions", null));
        String nais = prefs.getString("nais", null);
        // A 30-character value is stored on the first start and stays the same through the repeat
        // start and the update.
        assertEquals(30, nais.length());
        KesStore kes = new KesStore();
        assertEquals(500, kes.getKesBJ(app));
        assertEquals(5, kes.getConnectKes(app)); // the seeded marker: not premium
        assertTrue(logged(Crashlytics.TAG).contains("setString userType=free"));

        app.onCreate(); // the same version starts again
        assertEquals("1@", prefs.getString("versions", null));
        assertEquals(nais, prefs.getString("nais", null));
        // Changing the version code in Robolectric's package info makes the next onCreate see an
        // update.
        pm.getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        app.onCreate(); // an update starts
        assertEquals("1@2@", prefs.getString("versions", null));
        assertEquals(nais, prefs.getString("nais", null));

        // A VERBOSE message is not forwarded while a WARN message is, as "log <tag> @ <message>";
        // the throwable variant sets priority=ERROR and logs the exception's class and message.
        WidgetUtils.log(Log.VERBOSE, "CoreTest", "quiet");
        WidgetUtils.log(Log.WARN, "CoreTest", "low bank");
        WidgetUtils.log("CoreTest", "save failed", new IllegalStateException("disk"));
        List<String> crash = logged(Crashlytics.TAG);
        assertFalse(crash.contains("log CoreTest @ quiet"));
        assertTrue(crash.contains("log CoreTest @ low bank"));
        assertTrue(crash.contains("setString priority=ERROR"));
        assertTrue(crash.contains("logException java.lang.IllegalStateException: disk"));
    }

    @Test
    public void crashDataChoiceGatesAnalyticsAndCrashReports() {
        ShadowLog.clear(); // drops the start's user properties
        // Purchase tracking checks the flag at once, logging no analytics event; crash logging
        // only changes after the next onCreate reads the choice.
        ApplicationWG.Companion.setSendCrash(false);
        new AnalyticsTracker().trackPurchase("Fragment_KupiTRB", "Premium", "Full", 1.75f);
        assertTrue(logged(FirebaseAnalytics.TAG).isEmpty());
        app.onCreate(); // the next start reads the choice
        WidgetUtils.log(Log.WARN, "CoreTest", "low bank");
        assertFalse(logged(Crashlytics.TAG).contains("log CoreTest @ low bank"));

        ApplicationWG.Companion.setSendCrash(true);
        app.onCreate();
        WidgetUtils.log(Log.WARN, "CoreTest", "low bank");
        assertTrue(logged(Crashlytics.TAG).contains("log CoreTest @ low bank"));
        new AnalyticsTracker().trackPurchase("Fragment_KupiTRB", "Premium", "Full", 1.75f);
        List<String> events = logged(FirebaseAnalytics.TAG);
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("logEvent ecommerce_purchase"));
        // The checkout option is built from the two purchase arguments, lower-cased and joined by
        // an underscore: "Premium" and "Full" give premium_full.
        assertTrue(events.get(0).contains("checkout_option=premium_full"));
    }
}
