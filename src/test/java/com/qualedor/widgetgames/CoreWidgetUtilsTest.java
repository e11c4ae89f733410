/*
 * Robolectric tests for WidgetUtils: level unlocking read from per-game score keys in the "wg_rez"
 * preferences, per-game score resets, whole-dollar currency formatting, and deleting a blackjack
 * widget's row from WidgetDatabase with its money returned to the KesStore bank. Each test writes
 * its own keys with commit, so the values are in place before the helpers read them.
 */
package com.qualedor.widgetgames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualedor.widgetgames.encryption.Encryptor.KesStore;
import com.qualedor.widgetgames.encryption.WidgetDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class CoreWidgetUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences rez = ctx.getSharedPreferences("wg_rez", Context.MODE_PRIVATE);

    @Test
    public void levelsUnlockFromScores() {
        rez.edit().putInt("TTTbrpobjedaIgrac1", 5).putInt("TTTbrpobjedaIgrac2", 4)
                .putInt("HANbrpobjedaIgrac3", 1)
                .putInt("MEMbrpobjedaIgrac_2_1", 1)
                .putInt("RUSHbrpobjedaIgrac_1_1", 25999).putInt("RUSHbrpobjedaIgrac_2_1", 25000)
                .putInt("FIFbrpobjedaIgrac16", 3).commit();
        // With these counts, the first two of four TTT levels are open; the Hanoi result below
        // likewise opens the first two of six.
        assertArrayEquals(new boolean[]{true, true, false, false}, WidgetUtils.getTTTLevels(rez));
        assertArrayEquals(new boolean[]{true, true, false, false, false, false}, WidgetUtils.getHanoiLevels(rez));
        boolean[] memory = WidgetUtils.getMemoryLevels(rez);
        assertTrue(memory[1]);
        assertFalse(memory[2]);
        boolean[] rush = WidgetUtils.getRushLevels(rez);
        // Counts of 25999 and 25000 open level 1 but not level 2.
        assertTrue(rush[1]);
        assertFalse(rush[2]);
        // 16 tiles won, but 9 tiles (the first level) was never won: the chain stops at level 1
        assertArrayEquals(new boolean[]{true, false, false}, WidgetUtils.getFifteenLevels(rez));
    }

    @Test
    public void scoreResetsRemoveOnlyThatGame() {
        rez.edit().putInt("TTTbrpobjedaIgrac1", 5).putInt("TTTbrDraw13", 2).putInt("TTTGamesPlayed", 9)
                .putInt("HANbrpobjedaIgrac3", 1).commit();
        // Resetting one game removes its wins, draws and games-played keys and leaves the Hanoi
        // key alone.
        WidgetUtils.resetTTTScore(rez);
        assertFalse(rez.contains("TTTbrpobjedaIgrac1"));
        assertFalse(rez.contains("TTTbrDraw13"));
        assertFalse(rez.contains("TTTGamesPlayed"));
        assertEquals(1, rez.getInt("HANbrpobjedaIgrac3", 0));
        WidgetUtils.resetHanoiScore(rez);
        // Empty after both resets, since this test's preferences held only these four keys.
        assertTrue(rez.getAll().isEmpty());
    }

    @Test
    public void currencyDropsTheCents() {
        // Grouping separators are kept and there are no cents; a numeric string is parsed, and one
        // that does not parse shows as $0.
        assertEquals("$1,234", WidgetUtils.formatCurrency(1234));
        assertEquals("$500", WidgetUtils.formatCurrency("500"));
        assertEquals("$0", WidgetUtils.formatCurrency("oops"));
    }

    @Test
    public void deletingTheBlackjackWidgetReturnsItsMoneyToTheBank() {
        KesStore kes = new KesStore();
        kes.setKesBJ(ctx, 500);
        LinkedHashMap<String, String> bj = new LinkedHashMap<>();
        bj.put("WID", "9");
        // The blackjack row stores its keys and values encrypted by KesStore: 300 under one key
        // and a bet of 40 under the other, for widget id 9.
        bj.put(kes.encryptText("iznos"), kes.encryptInt(300));
        bj.put(kes.encryptText("ulog"), kes.encryptInt(40));
        bj.put("opis", "igrac");
        bj.put("surrender", "false");
        WidgetDatabase db = new WidgetDatabase(ctx).open();
        db.createEntry("BLACKJACKtable", bj);
        db.close();

        // another widget id leaves the row and the bank alone
        WidgetUtils.deleteWidgetsFromDatabase("BLACKJACKtable", ctx, true, false, 8);
        assertEquals(500, kes.getKesBJ(ctx));

        // wallet back, and half the bet since a hand was being played
        WidgetUtils.deleteWidgetsFromDatabase("BLACKJACKtable", ctx, true, false, 9);
        // Worked through: the bank's 500, plus 300 back, plus half of the 40 bet (20) gives 820.
        assertEquals(500 + 300 + 20, kes.getKesBJ(ctx));
        db.open();
        // After deletion the table no longer reports an active widget.
        assertFalse(db.isWidgetActive("BLACKJACKtable"));
        db.close();
    }
}
