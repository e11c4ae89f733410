/*
 * Robolectric tests of the blackjack widget, driven through the statically imported host helpers.
 * A widget is placed, configured through BlackJackPostavke, then played by tapping its views, with
 * money read back from the BLACKJACKtable row. Wallet and bet sit under encrypted keys with
 * encrypted values, so wallet and bet encrypt the key and decrypt the value with the same
 * KesStore. round writes fixed hands with a 200 wallet and a 20 bet, then redraws, so each
 * scenario starts from known totals; add first moves part of the bank into the wallet.
 */
package com.qualedor.widgetgames.ui.widgets.blackjack;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.qualedor.widgetgames.BlackJackWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ShadowPartialWidgetManager;
import com.qualedor.widgetgames.ViewIds;
import com.qualedor.widgetgames.encryption.Encryptor;
import com.qualedor.widgetgames.ui.main.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;

import static com.qualedor.widgetgames.Games1Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPartialWidgetManager.class, ShadowPartialWidgetManager.SnapshotPendingIntent.class})
public class BlackJackWidgetTest {
    private static final String T = "BLACKJACKtable";
    // One KesStore both seeds the bank balance and encrypts or decrypts row values. The tests rely
    // on it matching what the widget code writes.
    private final Encryptor.KesStore kes = new Encryptor.KesStore();

    /** Adds the widget with this much in the bank; the setup slider is set to this percent. */
    private int add(int bank, int percent) {
        // The bank is set before the setup activity starts, since setup reads it on creation (the
        // bankrupt test shows this).
        kes.setKesBJ(ctx(), bank);
        int id = place(BlackJackWProvider.class);
        ActivityController<BlackJackPostavke> c = setup(BlackJackPostavke.class, id, null);
        View page = find(c.get(), BlackJackSettingsFragment.class).getView();
        ((SeekBar) page.findViewById(R.id.seekBar1)).setProgress(percent);
        page.findViewById(ViewIds.fabConfirm).performClick();
        idle();
        // RESULT_OK tells the launcher that the configure activity accepted the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        return id;
    }

    private int wallet() {
        // The column name is the encrypted form of iznos, so a lookup by the plain key would find
        // nothing.
        return kes.decryptInt(row(T).get(kes.encryptText("iznos")));
    }

    private int bet() {
        return kes.decryptInt(row(T).get(kes.encryptText("ulog")));
    }

    /** A round in play: these hands and totals, wallet 200 and bet 20, then a full redraw. */
    private void round(int id, String player, int playerTotal, String dealer, int dealerTotal, String... kv) {
        set(T, "opis", "igrac", "igrac", player, "zbir_igrac", "" + playerTotal, "cpu", dealer, "zbir_cpu", "" + dealerTotal,
                "hit", "true", "stand", "true", "infoPoruka", "nul", "odigrao_split", "0", "igrac_split", "",
                "zbir_igrac_split", "0", "ima_igrac_as", "0", "ima_cpu_as", "0", "broj_deck", "4", "soft17", "false",
                kes.encryptText("iznos"), kes.encryptInt(200), kes.encryptText("ulog"), kes.encryptInt(20));
        set(T, kv);
        // kv is applied after the defaults, so it can switch on single options such as double,
        // split or surrender. The redraw then builds the views from the row, so taps act on
        // exactly this state.
        BlackJackWProvider.updateAppWidget(ctx(), AppWidgetManager.getInstance(ctx()), id, row(T));
    }

    @Test
    public void aBankruptPlayerGetsANewBankAndBuyMoneyOpensTheMoneyPage() {
        kes.setKesBJ(ctx(), 0);
        int id = place(BlackJackWProvider.class);
        ActivityController<BlackJackPostavke> c = setup(BlackJackPostavke.class, id, null);
        View page = find(c.get(), BlackJackSettingsFragment.class).getView();
        int granted = kes.getKesBJ(ctx());
        // A zero bank makes setup grant a fresh bank in the range 150 to 250 and count one
        // BJbancrupcy.
        assertTrue("" + granted, granted >= 150 && granted <= 250);
        assertEquals(1, wins("BJbancrupcy"));
        ((SeekBar) page.findViewById(R.id.seekBar1)).setProgress(100);
        page.findViewById(ViewIds.fabConfirm).performClick();
        idle();
        // At 100 percent the whole grant moves to the wallet, leaving the bank at 0.
        assertEquals(granted, wallet());
        assertEquals(0, kes.getKesBJ(ctx()));
        // the colours dialog: closing it repaints the preview
        page.findViewById(R.id.lbutton3).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout3).performClick();
        // Closing the dialog repaints the preview, replacing the button's drawable with a
        // BitmapDrawable.
        assertTrue(((android.widget.ImageView) page.findViewById(R.id.lbutton3)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        page.findViewById(R.id.mbutton6).performClick();
        Intent started = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void betWithChipsDealAndStandSettleByTheTotals() {
        int id = add(455, 50);
        // 50% of 455 is 227: the wallet keeps tens, the rest stays in the bank
        assertEquals(220, wallet());
        // The bank keeps 455 − 220 = 235.
        assertEquals(235, kes.getKesBJ(ctx()));
        // The chip values are stored @-joined in kontrole. The taps below show polje1 adds 10 and
        // polje3 adds 50.
        assertEquals("10@20@50", row(T).get("kontrole"));
        tap(id, R.id.polje1);
        tap(id, R.id.polje1);
        tap(id, R.id.polje3);
        assertEquals(70, bet());
        // 10 + 10 + 50 = 70 leaves the wallet, so 220 − 70 = 150.
        assertEquals(150, wallet());
        // tvUlog clears the bet and returns it to the wallet.
        tap(id, R.id.tvUlog);
        assertEquals(0, bet());
        tap(id, R.id.polje2);
        // polje2 stakes the 20 that the ±20 settlement below expects, and polje4 deals two cards
        // to each side, counted by splitting on ZAMIJENI.
        tap(id, R.id.polje4);
        LinkedHashMap<String, String> r = row(T);
        assertEquals(2, r.get("igrac").split("ZAMIJENI").length);
        assertEquals(2, r.get("cpu").split("ZAMIJENI").length);
        // The deal is random. Insurance is declined if offered, and the stand branch runs only
        // while opis is still igrac.
        if (r.get("osiguranje").equals("true")) tap(id, R.id.poljeNeInsurance);
        if (row(T).get("opis").equals("igrac")) {
            assertEquals(220, wallet() + bet());
            tap(id, R.id.polje4);
            r = row(T);
            int p = Integer.parseInt(r.get("zbir_igrac")), d = Integer.parseInt(r.get("zbir_cpu"));
            assertTrue(d >= 17);
            // A dealer bust or a higher player total wins 20, equal totals push, and anything else
            // loses 20. For example, 19 against 18 gives 240 and 18 against 18 gives 220.
            int change = d > 21 || p > d ? 20 : p == d ? 0 : -20;
            assertEquals(220 + change, wallet() + bet());
        }
        // Whether the round ended on the deal or after standing, the widget returns to ulaganje
        // and counts one game.
        assertEquals("ulaganje", row(T).get("opis"));
        assertEquals(1, wins("BJGamesPlayed"));
    }

    @Test
    public void doubleTakesOneCardAndWinsLosesOrPushesTheDoubledStake() {
        int id = add(455, 50);
        // seen[0], seen[1] and seen[2] record a loss, a push and a win. Cards are random, so
        // rounds repeat up to 400 times until all three have occurred.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 400 && !(seen[0] && seen[1] && seen[2]); i++) {
            round(id, "5ZAMIJENI6ZAMIJENI", 11, "10ZAMIJENI7ZAMIJENI", 17, "double", "true");
            tap(id, R.id.polje2);
            int p = Integer.parseInt(row(T).get("zbir_igrac"));
            // Doubling draws exactly one card: the two dealt plus one.
            assertEquals(3, row(T).get("igrac").split("ZAMIJENI").length);
            int outcome = Integer.signum(p - 17) + 1;
            seen[outcome] = true;
            // The doubled stake is 40, so the totals are 180, 220 or 260. For example, a drawn 21
            // gives signum(4) + 1 = 2, so 220 + 40 = 260.
            assertEquals("total " + p, 220 + 40 * (outcome - 1), wallet() + bet());
            // After settling, the bet is back at 20, not the doubled 40.
            assertEquals(20, bet());
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    @Test
    public void blackjackPaysThreeToTwoAndInsuranceCoversADealerBlackjack() {
        int id = add(455, 50);
        round(id, "1ZAMIJENI10ZAMIJENI", 21, "1ZAMIJENI5ZAMIJENI", 16, "osiguranje", "true");
        tap(id, R.id.poljeNeInsurance);
        // 3:2 on 20 is 30, so the wallet goes from 200 to 230 while the 20 stake stays as the bet.
        assertEquals(230, wallet());
        assertEquals(20, bet());
        assertEquals(1, wins("BJbrpobjedaIgrac"));
        assertEquals(0, wins("BJbrBustedIgrac"));
        assertTrue(text(id, R.id.infoWidgetText).startsWith(ctx().getString(R.string.messageYouGotBlackJack)));

        round(id, "5ZAMIJENI6ZAMIJENI", 11, "1ZAMIJENI10ZAMIJENI", 21, "osiguranje", "true");
        tap(id, R.id.poljeDaInsurance);
        // the insurance (10) pays 2:1 and makes up for the lost bet
        assertEquals(220, wallet() + bet());
        assertEquals(1, wins("BJbrpobjedaCPU"));
    }

    @Test
    public void splitPlaysTwoHandsWithoutDealingTheSecondHandsCardAndCountsEachHand() {
        int id = add(455, 50);
        round(id, "2ZAMIJENI15ZAMIJENI", 4, "10ZAMIJENI7ZAMIJENI", 17, "split", "true");
        tap(id, R.id.polje1);
        // The split takes a second 20 stake (wallet 200 → 180, bet 40), and each hand keeps one of
        // the two cards.
        assertEquals(180, wallet());
        assertEquals(40, bet());
        assertEquals("2ZAMIJENI", row(T).get("igrac"));
        assertEquals("15ZAMIJENI", row(T).get("igrac_split"));
        // while the first hand plays, the second hand's card is out of the shoe
        BlackjackWidgetService.BlackjackGame game = new BlackjackWidgetService().new BlackjackGame(row(T), id);
        // pripremiKarte rebuilds the shoe from the row, exposing which cards remain.
        game.pripremiKarte(row(T));
        assertFalse(game.deck.contains(15));
        // broj_deck 4 gives 208 cards. Both player cards and both dealer cards are out, leaving
        // 204.
        assertEquals(52 * 4 - 4, game.deck.size());

        // polje3 hits the first hand; polje4 stands, moving play to the second hand (odigrao_split
        // 2).
        tap(id, R.id.polje3);
        assertEquals(2, row(T).get("igrac").split("ZAMIJENI").length);
        tap(id, R.id.polje4);
        assertEquals("2", row(T).get("odigrao_split"));
        tap(id, R.id.polje4);
        // both hands (at most 13) lose to the dealer's 17
        assertEquals(180, wallet() + bet());
        // After both hands settle, the bet falls back to one 20 stake, and each lost hand counts
        // as a dealer win.
        assertEquals(20, bet());
        assertTrue(row(T).get("infoPoruka").startsWith(ctx().getString(R.string.messageFirstGame)));
        assertEquals(2, wins("BJbrpobjedaCPU"));

        // the second hand is in play; 19 and 18 both beat the dealer's 17
        round(id, "10ZAMIJENI9ZAMIJENI", 19, "10ZAMIJENI7ZAMIJENI", 17, "odigrao_split", "2",
                "igrac_split", "10ZAMIJENI8ZAMIJENI", "zbir_igrac_split", "18", kes.encryptText("ulog"), kes.encryptInt(40));
        tap(id, R.id.polje4);
        // Both hands win 20 on the 40 bet: 200 + 40 + 40 = 280.
        assertEquals(280, wallet() + bet());
        assertEquals(2, wins("BJbrpobjedaIgrac"));
        assertEquals(2, wins("BJGamesPlayed"));
    }

    @Test
    public void surrenderCostsHalfTheBetAndRemovalReturnsTheMoneyToTheBank() {
        int id = add(455, 50);
        round(id, "5ZAMIJENI6ZAMIJENI", 11, "10ZAMIJENI7ZAMIJENI", 17, "surrender", "true");
        assertEquals(View.VISIBLE, view(id, R.id.bjGiveUp).getVisibility());
        tap(id, R.id.bjGiveUp);
        // Surrender gives up half the 20 bet: 200 − 10 = 190, with the bet still 20.
        assertEquals(190, wallet());
        assertEquals(20, bet());
        assertEquals(ctx().getString(R.string.messageYouSurrender), text(id, R.id.infoWidgetText).split("\n")[0]);
        // Tapping the wallet text opens the setup activity for this table through the fld extra.
        tap(id, R.id.tvIznos);
        Intent started = shadowOf(ctx()).getNextStartedActivity();
        assertEquals(BlackJackPostavke.class.getName(), started.getComponent().getClassName());
        assertEquals("BLACKJACKtable", started.getStringExtra("fld"));
        // Deleting the widget removes its row and returns wallet and bet to the bank: 235 + 190 +
        // 20 = 445.
        new BlackJackWProvider().onDeleted(ctx(), new int[]{id});
        assertNull(row(T));
        assertEquals(235 + 190 + 20, kes.getKesBJ(ctx()));
    }
}
