/*
 * Robolectric tests of the memory-card widget that place it, confirm its setup page, tap its cells
 * and buttons, then check both the stored row of MEMORYtable and the drawn views. Each card lives
 * in a field polje1..poljeN whose first character is its state and the rest its icon. Freshly
 * dealt cards start with "0" and show empty text. With number icons the text is the icon index
 * plus one. The helpers add, pairAndMiss and cellId turn a dealt row into taps on real cell views.
 */
package com.qualedor.widgetgames.ui.widgets.memory;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.qualedor.widgetgames.MemoryWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ShadowPartialWidgetManager;
import com.qualedor.widgetgames.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;

import static com.qualedor.widgetgames.Games1Host.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPartialWidgetManager.class, ShadowPartialWidgetManager.SnapshotPendingIntent.class})
public class MemoryWidgetTest {
    // Name of the stored table whose single row the helpers row, set and update read and write.
    private static final String T = "MEMORYtable";

    /** Places the widget and confirms its setup after tapping these views of the setup page. */
    private int add(int... taps) {
        // The setup page is only reachable after the widget exists, because setup is given its id.
        int id = place(MemoryWProvider.class);
        View page = find(setup(MemoryPostavke.class, id, null).get(), MemoryConfigFragment.class).getView();
        for (int t : taps) page.findViewById(t).performClick();
        // Confirming writes the row and draws the widget; idle lets posted work finish before any
        // test reads either.
        page.findViewById(ViewIds.fabConfirm).performClick();
        idle();
        return id;
    }

    /** Fields (1-based) of the cards: a pair a,b and two cards c,d with other icons. */
    private int[] pairAndMiss(LinkedHashMap<String, String> r, int n) {
        // Field 1 is always the first card of the pair, so the loop below only has to find its
        // partner.
        int a = 1, b = 0, c = 0, d = 0;
        // The whole stored strings are compared, prefix included, so this only works on a freshly
        // dealt row where every card starts with the same state. If field 1 has no partner, b
        // stays 0.
        for (int f = 2; f <= n; f++) if (r.get("polje" + f).equals(r.get("polje1"))) b = f;
        // Stops as soon as d is found, so c is the first field after 1 other than b, and d the
        // next field whose value differs from c's.
        for (int f = 2; f <= n && d == 0; f++) {
            if (f == b) continue;
            if (c == 0) c = f;
            else if (!r.get("polje" + f).equals(r.get("polje" + c))) d = f;
        }
        // For example, with polje1 equal to polje5 and polje2 differing from polje3, the result is
        // {1, 5, 2, 3}.
        return new int[]{a, b, c, d};
    }

    @Test
    public void addWithLevelAndNumberIconsDrawsHiddenCards() {
        int id = place(MemoryWProvider.class);
        View page = find(setup(MemoryPostavke.class, id, null).get(), MemoryConfigFragment.class).getView();
        // mbutton2 selects the 18-card level, and lbutton4 opens the icon-style dialog used just
        // below.
        page.findViewById(R.id.mbutton2).performClick();
        page.findViewById(R.id.lbutton4).performClick();
        Dialog icons = ShadowDialog.getLatestDialog();
        icons.findViewById(R.id.button2).performClick();
        page.findViewById(ViewIds.fabConfirm).performClick();
        idle();
        LinkedHashMap<String, String> r = row(T);
        assertEquals("18", r.get("brPolja"));
        assertEquals("2", r.get("iconStyle"));
        // Even the last of the 18 fields is dealt hidden.
        assertTrue(r.get("polje18").startsWith("0"));
        // The grid is 7 wide but this level uses 6 columns and 3 rows, so cell7 and the fourth
        // grid row are hidden.
        assertEquals(View.VISIBLE, view(id, R.id.cell6).getVisibility());
        assertEquals(View.GONE, view(id, R.id.cell7).getVisibility());
        assertEquals(View.GONE, view(id, R.id.grid4).getVisibility());
        assertEquals("", text(id, R.id.cell1));
    }

    @Test
    public void pairStaysUpAndMissTurnsBack() {
        int id = add(R.id.mbutton2);
        set(T, "iconStyle", "2");
        LinkedHashMap<String, String> r = row(T);
        int[] f = pairAndMiss(r, 18);
        tap(id, cellId(f[0]));
        // The shown number is the stored icon index plus one. A stored "07" is drawn as "8".
        String icon = String.valueOf(Integer.parseInt(r.get("polje" + f[0]).substring(1)) + 1);
        assertEquals(icon, text(id, cellId(f[0])));
        tap(id, cellId(f[1]));
        assertEquals(icon, text(id, cellId(f[1])));
        tap(id, cellId(f[2]));
        tap(id, cellId(f[3]));
        // The unmatched pair is turned face down again once its second card is tapped, while the
        // matched pair stays up.
        assertEquals("", text(id, cellId(f[2])));
        assertEquals("", text(id, cellId(f[3])));
        assertEquals(icon, text(id, cellId(f[0])));
        // Each pair of taps counts as one move, so two attempts store 2.
        assertEquals("2", row(T).get("brPoteza"));
    }

    /** Level 2 lays its 18 cards out 6 by 3 on the 7-wide grid. */
    private int cellId(int field) {
        // cell7 and cell14 are left out because they are the unused seventh column. Field 7 maps
        // to cell8 and field 13 to cell15.
        int[] ids = {R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell8, R.id.cell9,
                R.id.cell10, R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell15, R.id.cell16, R.id.cell17, R.id.cell18,
                R.id.cell19, R.id.cell20};
        // The field is 1-based; 0 or a value above 18 throws.
        return ids[field - 1];
    }

    @Test
    public void lastPairWinsAndCounts() {
        int id = add(R.id.mbutton2);
        LinkedHashMap<String, String> r = row(T);
        int[] f = pairAndMiss(r, 18);
        for (int k = 1; k <= 18; k++)
            if (k != f[0] && k != f[1]) r.put("polje" + k, "1" + r.get("polje" + k).substring(1));
        update(T, r);
        tap(id, cellId(f[0]));
        tap(id, cellId(f[1]));
        // The win is counted under its own key and in the games-played total.
        assertEquals(1, wins("MEMbrpobjedaIgrac_1_2"));
        assertEquals(1, wins("MEMGamesPlayed"));
        assertEquals(ctx().getString(R.string.messageNiceYouWon), text(id, R.id.infoWidgetText));
        assertEquals(View.VISIBLE, view(id, R.id.infoWidgetText).getVisibility());
    }

    @Test
    public void newGameAsksOnceMoreThenDealsAgain() {
        int id = add();
        set(T, "confirmTwice", "true", "brPoteza", "3", "polje1", "15");
        tap(id, R.id.button1);
        assertEquals(ctx().getString(R.string.messageConfirmAgain), text(id, R.id.infoWidgetText));
        // The first tap only asks again; the row is untouched.
        assertEquals("3", row(T).get("brPoteza"));
        tap(id, R.id.button1);
        assertEquals("0", row(T).get("brPoteza"));
        assertEquals(View.GONE, view(id, R.id.infoWidgetText).getVisibility());
        // Without a level choice the deal has 12 fields.
        for (int k = 1; k <= 12; k++) assertTrue(row(T).get("polje" + k).startsWith("0"));
    }

    @Test
    public void resizeBelow110SwitchesTo1x1AndBack() {
        int id = add();
        // A width of 100 is below the 110 limit, so the row switches to the 1x1 layout with the
        // one-line new-game label.
        resize(MemoryWProvider.class, id, 100, 200);
        assertEquals("true", row(T).get("show1x1"));
        assertEquals(ctx().getString(R.string.mainWdgtNewGameTextOneLine), text(id, R.id.button1));
        resize(MemoryWProvider.class, id, 200, 200);
        assertEquals("false", row(T).get("show1x1"));
        assertEquals(ctx().getString(R.string.mainWdgtNewGameText), text(id, R.id.button1));
    }

    @Test
    public void textSizeChosenInThePreviewSurvivesARotation() {
        int id = place(MemoryWProvider.class);
        ActivityController<MemoryPostavke> c = setup(MemoryPostavke.class, id, null);
        View page = find(c.get(), MemoryConfigFragment.class).getView();
        page.findViewById(R.id.lbutton3).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.button11).performClick();
        ((SeekBar) preview.findViewById(R.id.seekBarActionItem)).setProgress(0);
        preview.findViewById(R.id.linearLayout3).performClick();
        // Recreating the activity rebuilds the fragment, so the preview choice must come back from
        // saved state to reach the stored row.
        c.recreate();
        idle();
        find(c.get(), MemoryConfigFragment.class).getView().findViewById(ViewIds.fabConfirm).performClick();
        idle();
        // the smallest size of the slider, below the layout's default
        int smallest = 8 + (com.qualedor.widgetgames.WidgetUtils.getLayoutSizeType(ctx()) <= 2 ? 0 : 3);
        assertEquals("" + smallest, row(T).get("textSize"));
    }

    @Test
    public void refreshFromTheAppRedrawsTheStoredWidget() {
        int id = add();
        set(T, "brPoteza", "7", "poruka", "nul");
        // Opens the widget's page from the app rather than from widget setup; its refresh redraws
        // from the stored row, so the move count of 7 set above shows up.
        find(fromApp(com.qualedor.widgetgames.widget.WidgetType.MEMORY), MemoryConfigFragment.class)
                .getView().findViewById(R.id.refreshWidget).performClick();
        assertTrue(text(id, R.id.tvinfo).startsWith(ctx().getString(R.string.messageMoves) + ": 7"));
    }

    @Test
    public void premiumLevelAndDifficultyStartPurchaseAndAreNotApplied() {
        // mbutton9 and button2 are paid options; unpaid, they start a purchase and the stored
        // level, difficulty and 12 fields keep their defaults.
        add(R.id.mbutton9, R.id.button2);
        assertTrue(premiumPurchaseStarted());
        assertEquals("1", row(T).get("level"));
        assertEquals("1", row(T).get("tezina"));
        assertEquals("12", row(T).get("brPolja"));
    }
}
