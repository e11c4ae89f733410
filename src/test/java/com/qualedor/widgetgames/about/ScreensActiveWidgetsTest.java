/*
 * Drives the active-widgets screen of MainActivity against data seeded before each test: a Memory
 * row and an encrypted BlackJack row in WidgetDatabase, plus game counters in the "wg_rez"
 * preferences. The first test reads the two cards and follows a tap into DetailActivity. The
 * second selects a card in the fragment's action mode and deletes it through the confirmation
 * dialog. Both need the seeding to finish before ScreensMainTest.launch(), because the cards are
 * built from what is stored at launch.
 */
package com.qualedor.widgetgames.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.encryption.Encryptor;
import com.qualedor.widgetgames.encryption.WidgetDatabase;
import com.qualedor.widgetgames.ui.main.DetailActivity;
import com.qualedor.widgetgames.ui.main.MainActivity;
import com.qualedor.widgetgames.ui.main.ScreensMainTest;
import com.dorlato.toolkit.ui.viewpager.SmartToolkitPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class ScreensActiveWidgetsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A Memory and a BlackJack widget on the home screen, as their services store them. */
    @Before
    public void placeWidgets() {
        // The BlackJack row's keys and values go through KesStore encryption, while the Memory row
        // is stored as plain text, so each table holds the form its own game reads.
        Encryptor.KesStore ks = new Encryptor.KesStore();
        LinkedHashMap<String, String> mem = new LinkedHashMap<>();
        mem.put("a", "1"); mem.put("b", "2"); mem.put("c", "3");
        LinkedHashMap<String, String> bj = new LinkedHashMap<>();
        bj.put(ks.encryptText("iznos"), ks.encryptInt(40));
        bj.put(ks.encryptText("ulog"), ks.encryptInt(10));
        bj.put("c", "3"); bj.put("d", "4"); bj.put("e", "5"); // getdata reads five rows or more
        WidgetDatabase db = new WidgetDatabase(ctx).open();
        db.createEntry("MEMORYtable", mem);
        db.createEntry("BLACKJACKtable", bj);
        db.close();
        // commit() writes synchronously, so the counters are in place before the activity reads
        // them.
        ctx.getSharedPreferences("wg_rez", 0).edit().putInt("MEMGamesPlayed", 7)
                .putInt("MEMbrpobjedaIgrac_1_1", 1).putInt("BJGamesPlayed", 3).commit();
    }

    private static String text(View card, int id) { return ((TextView) card.findViewById(id)).getText().toString(); }

    /**
     * Each slot LinearLayout holds its card as child 0; in these tests BlackJack lands in linear1
     * and Memory in linear2.
     */
    private static View card(MainActivity a, int slot) { return ((LinearLayout) a.findViewById(slot)).getChildAt(0); }

    @Test
    public void cardsShowProgressAndTapOpensGameTabs() {
        MainActivity a = ScreensMainTest.launch();
        View bj = card(a, R.id.linear1), mem = card(a, R.id.linear2);
        // The BlackJack card shows its games-played counter (3), the bank as a currency string and
        // a caption. Memory's card uses the same TextView for a percentage instead.
        assertEquals("BlackJack", text(bj, R.id.tvActiveWidget));
        assertEquals("3", text(bj, R.id.tvGamesPlayed));
        assertEquals("$550", text(bj, R.id.tvOtkljucano));
        assertEquals("In the bank", text(bj, R.id.tvOtkljucanoIliNovacInfo));
        assertEquals("Memory", text(mem, R.id.tvActiveWidget));
        assertEquals("7", text(mem, R.id.tvGamesPlayed));
        assertEquals("20 %", text(mem, R.id.tvOtkljucano));

        // The click only records the started Intent, so the test builds DetailActivity from that
        // Intent itself and settles pending work before reading it.
        mem.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        ScreensMainTest.settle();
        assertEquals("Memory", d.getTitle().toString());
        TabLayout tabs = d.findViewById(R.id.tabLayout);
        assertEquals("Help", tabs.getTabAt(0).getText().toString());
        assertEquals("Setup", tabs.getTabAt(1).getText().toString());
        // The pager opens on the second tab, Setup, not on Help at index 0.
        assertEquals(1, ((SmartToolkitPager) d.findViewById(R.id.viewPager)).getCurrentItem());

        d.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(d.isFinishing());
    }

    @Test
    public void deleteModeRemovesSelectedCardsAfterConfirmation() {
        MainActivity a = ScreensMainTest.launch();
        ActiveWidgetsFragment f = (ActiveWidgetsFragment) ScreensMainTest.shown(a);
        View mem = card(a, R.id.linear2);
        // Menu item 101 enters delete mode, which the fragment exposes as an action mode.
        shadowOf(a).clickMenuItem(101);
        assertNotNull(f.getActionMode());
        // While the action mode is open, a tap selects the card instead of opening its game, and
        // the card's image mark becomes visible.
        mem.performClick();
        assertTrue(mem.isSelected());
        assertEquals(View.VISIBLE, mem.findViewById(R.id.image).getVisibility());
        // Id 101 is looked up inside the action mode's context bar, so the delete item there is
        // clicked, not the menu item that started the mode.
        a.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_context_bar)
                .findViewById(101).performClick(); // the action mode's delete item
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreensMainTest.settle();

        assertNull(f.getActionMode());
        WidgetDatabase db = new WidgetDatabase(ctx).open();
        // Only the selected Memory row is removed. BlackJack stays active and keeps its card in
        // the first slot, while the second slot is left empty.
        assertFalse(db.isWidgetActive("MEMORYtable"));
        assertTrue(db.isWidgetActive("BLACKJACKtable"));
        db.close();
        assertEquals("BlackJack", text(card(a, R.id.linear1), R.id.tvActiveWidget));
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.linear2)).getChildCount());
    }
}
