/*
 * Robolectric tests of the main screens. Each test launches MainActivity, switches bottom-bar tabs
 * by clicking their item views, and checks which fragment fills the container and what its views
 * show. Every action is followed by settle, so posted and delayed main-looper work has run before
 * anything is asserted. The last test seeds a Hanoi row for a shadow-created widget and checks
 * that setup opened without extras saves against that row.
 */
package com.qualedor.widgetgames.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.qualedor.widgetgames.ApplicationWG;
import com.qualedor.widgetgames.Games1Host;
import com.qualedor.widgetgames.HanoiWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ViewIds;
import com.qualedor.widgetgames.about.ActiveWidgetsFragment;
import com.qualedor.widgetgames.about.HelpInfoFragment;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.premium.PremiumUpgradeFragment;
import com.qualedor.widgetgames.ui.widgets.hanoi.HanoiPostavke;
import com.qualedor.widgetgames.ui.widgets.hanoi.HanoiSettingsFragment;
import com.dorlato.toolkit.ui.viewpager.SmartToolkitPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ScreensMainTest {
    /**
     * Advances the paused main looper by two seconds of simulated time, running posted and delayed
     * work. Without this, fragment transactions and pager pages would not exist yet when the next
     * assertion runs.
     */
    public static void settle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }

    public static MainActivity launch() {
        // setup() drives create, start and resume, so the views and the first fragment exist
        // before settle runs any queued work.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return a;
    }

    /**
     * Clicks the bottom-bar item view as a user would, then settles so the replacement fragment is
     * attached.
     */
    public static void tab(MainActivity a, int itemId) { a.findViewById(itemId).performClick(); settle(); }

    public static Fragment shown(androidx.fragment.app.FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The page the tab host's pager holds at position i. */
    public static Fragment page(androidx.fragment.app.FragmentActivity a, int i) {
        // Uses the standard FragmentPagerAdapter tag, android:switcher:<pagerId>:<position>, in
        // the tab host's child manager. The result is null until the pager has created that
        // position.
        return shown(a).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
    }

    @Test
    public void launchShowsFreeMenuAndEmptyActiveWidgets() {
        MainActivity a = launch();
        BottomNavigationView bar = a.findViewById(R.id.bottomBar);
        assertEquals(5, bar.getMenu().size());
        assertNotNull(bar.getMenu().findItem(R.id.screenPremium));
        assertEquals(R.id.screenActiveWidgets, bar.getSelectedItemId());
        assertTrue(shown(a) instanceof ActiveWidgetsFragment);
        // With no widgets stored, the list layout is hidden and the empty-state layout is shown.
        assertEquals(View.GONE, a.findViewById(R.id.activeWidgetsLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noWidgetsLayout).getVisibility());
    }

    @Test
    public void helpHasSixGameTabsEachWithWidgetAndInfo() {
        MainActivity a = launch();
        tab(a, R.id.screenInfo);
        SmartToolkitPager pager = a.findViewById(R.id.viewPager);
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(6, tabs.getTabCount());
        assertEquals("Tic Tac Toe", tabs.getTabAt(0).getText().toString());
        assertEquals("Hanoi", tabs.getTabAt(5).getText().toString());
        // Each page is selected and settled first, because page(a, i) only finds positions the
        // pager has already instantiated.
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i);
            settle();
            View v = page(a, i).getView();
            LinearLayout content = v.findViewById(R.id.content);
            // Child 0 is the widget card with a three-item infoHolder; child 1 is the game info
            // card.
            assertTrue(content.getChildCount() >= 2);
            assertEquals("Widget", ((TextView) content.getChildAt(0).findViewById(R.id.conf_main_1)).getText().toString());
            assertEquals(3, ((LinearLayout) content.getChildAt(0).findViewById(R.id.infoHolder)).getChildCount());
            View info = content.getChildAt(1);
            assertEquals("Game info", ((TextView) info.findViewById(R.id.conf_main_1)).getText().toString());
            assertTrue(((LinearLayout) info.findViewById(R.id.relContainer)).getChildCount() >= 3);
        }
        assertEquals(3, ((HelpInfoFragment) page(a, 5)).getType());
    }

    @Test
    public void settingsStoresCrashChoiceAndOpensLicences() {
        MainActivity a = launch();
        tab(a, R.id.screenSettings);
        CompoundButton send = a.findViewById(R.id.switchSendCrash);
        // The crash switch starts checked, and a single click stores false in ApplicationWG with
        // no separate save step.
        assertTrue(send.isChecked());
        send.performClick();
        assertFalse(ApplicationWG.Companion.canSendCrash());
        // Leaving and re-entering the tab rebuilds the fragment, so the unchecked state must come
        // from the stored value.
        tab(a, R.id.screenActiveWidgets);
        tab(a, R.id.screenSettings);
        assertFalse(((CompoundButton) a.findViewById(R.id.switchSendCrash)).isChecked());

        a.findViewById(R.id.openLicences).performClick();
        // Robolectric only records the requested start, so the DetailActivity is built by hand
        // from that intent.
        Intent next = shadowOf(a).getNextStartedActivity();
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        settle();
        assertEquals(View.GONE, d.findViewById(R.id.tabLayout).getVisibility());
        assertTrue(((TextView) d.findViewById(R.id.licencesText)).getText().toString().contains("Apache License"));
    }

    @Test
    public void premiumTabOpensUpgradeScreen() {
        MainActivity a = launch();
        tab(a, R.id.screenPremium);
        assertTrue(shown(a) instanceof PremiumUpgradeFragment);
    }

    @Test
    public void setupOpenedWithoutWidgetIdEditsTheStoredWidget() {
        // The shadow AppWidgetManager registers a Hanoi widget, so the stored row points at a real
        // widget id.
        String id = "" + shadowOf(AppWidgetManager.getInstance(Games1Host.ctx())).createWidget(HanoiWProvider.class, R.layout.main_widget_layout);
        LinkedHashMap<String, String> hanoi = new LinkedHashMap<>();
        String[] kv = {"Widget", "HANOI", "WID", id, "polje1", "321", "polje2", "nul", "polje3", "nul", "brPoteza", "0", "br_prstena", "3"};
        // kv holds key, value pairs; stepping by two pairs each key with the next entry, in
        // insertion order.
        for (int i = 0; i < kv.length; i += 2) hanoi.put(kv[i], kv[i + 1]);
        WidgetDatabase db = new WidgetDatabase(Games1Host.ctx()).open();
        db.createEntry("HANOItable", hanoi);
        db.close();

        // Without an EXTRA_APPWIDGET_ID the activity has no widget id given, so it must work from
        // the row stored above.
        HanoiPostavke p = Robolectric.buildActivity(HanoiPostavke.class).setup().get(); // no extras
        settle();
        Games1Host.find(p, HanoiSettingsFragment.class).getView().findViewById(ViewIds.fabConfirm).performClick();
        settle();
        assertFalse(p.isFinishing()); // a save outside widget configuration keeps the page open
        db = new WidgetDatabase(Games1Host.ctx()).open();
        // WID is still the shadow widget's id, so the save edited that row instead of making one
        // for another widget.
        assertEquals(id, db.getWidgetID("HANOItable"));
        db.close();
    }
}
