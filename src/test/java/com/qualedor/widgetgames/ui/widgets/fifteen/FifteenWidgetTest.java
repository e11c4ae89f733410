/*
 * Robolectric tests of the sliding-tile widget. Each test places a FifteenWProvider widget, picks
 * a board size and optionally a background colour on FifteenConfigFragment, confirms, then taps
 * widget views and checks the FIFTEENtable row against the drawn texts. The row holds one polje
 * key per cell, 1 to 9 on the 3x3 board, with 0 as the blank. CELL maps those numbers to view ids
 * on the five-wide grid, and its index 0 is unused so cell numbers index it directly.
 */
package com.qualedor.widgetgames.ui.widgets.fifteen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.qualedor.widgetgames.FifteenWProvider;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ShadowPartialWidgetManager;
import com.qualedor.widgetgames.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;

import static com.qualedor.widgetgames.Games1Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPartialWidgetManager.class, ShadowPartialWidgetManager.SnapshotPendingIntent.class})
public class FifteenWidgetTest {
    private static final String T = "FIFTEENtable";
    // the 3x3 board on the 5-wide grid
    private static final int[] CELL = {0, R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell6, R.id.cell7, R.id.cell8,
            R.id.cell11, R.id.cell12, R.id.cell13};

    private int add(int sizeButton) {
        // Sets up with the default background.
        return add(sizeButton, false);
    }

    private int add(int sizeButton, boolean blueBackground) {
        int id = place(FifteenWProvider.class);
        View page = find(setup(FifteenPostavke.class, id, null).get(), FifteenConfigFragment.class).getView();
        page.findViewById(sizeButton).performClick();
        if (blueBackground) {
            // the colours dialog: background swatch 4, then done
            page.findViewById(R.id.lbutton3).performClick();
            Dialog colours = ShadowDialog.getLatestDialog();
            // button4 picks the swatch, and linearLayout3 closes the dialog, applying the colour
            // before confirm.
            colours.findViewById(R.id.button4).performClick();
            colours.findViewById(R.id.linearLayout3).performClick();
        }
        page.findViewById(ViewIds.fabConfirm).performClick();
        idle();
        return id;
    }

    @Test
    public void addDrawsShuffledBoardOfChosenSizeAndColour() {
        int id = add(R.id.mbutton1, true);
        LinkedHashMap<String, String> r = row(T);
        // mbutton1 gives the 3x3 board of nine cells.
        assertEquals("9", r.get("brPolja"));
        // (the colour's RGB: the legacy Paint of the test host keeps alpha apart from getColor)
        int blue = ctx().getResources().getColor(R.color.holo_blue_bright) & 0xFFFFFF;
        assertEquals(blue, Integer.parseInt(r.get("backColor")) & 0xFFFFFF);
        assertEquals(blue, ((ColorDrawable) view(id, R.id.game_container).getBackground()).getColor() & 0xFFFFFF);
        // The blank cell (0) is drawn as empty text; every other cell shows its stored number.
        for (int f = 1; f <= 9; f++)
            assertEquals(r.get("polje" + f).equals("0") ? "" : r.get("polje" + f), text(id, CELL[f]));
        // For 3x3, the grid's unused column and row are hidden.
        assertEquals(View.GONE, view(id, R.id.cell4).getVisibility());
        assertEquals(View.GONE, view(id, R.id.grid4).getVisibility());
    }

    @Test
    public void tileNextToBlankMoves() {
        int id = add(R.id.mbutton1);
        LinkedHashMap<String, String> r = row(T);
        int blank = 1;
        while (!r.get("polje" + blank).equals("0")) blank++;
        // blank % 3 == 0 puts the blank in the right column, so its left neighbour moves;
        // otherwise the right one moves. For example, blank 3 gives tile 2 and blank 5 gives tile
        // 6.
        int tile = blank % 3 == 0 ? blank - 1 : blank + 1;
        String value = r.get("polje" + tile);
        tap(id, CELL[tile]);
        assertEquals(value, row(T).get("polje" + blank));
        assertEquals("0", row(T).get("polje" + tile));
        assertEquals(value, text(id, CELL[blank]));
        assertEquals("", text(id, CELL[tile]));
        assertTrue(text(id, R.id.tvinfo).contains(": 1\n"));
    }

    @Test
    public void lastMoveWinsAndCounts() {
        int id = add(R.id.mbutton1);
        set(T, "polje1", "1", "polje2", "2", "polje3", "3", "polje4", "4", "polje5", "5", "polje6", "6",
                "polje7", "7", "polje8", "0", "polje9", "8");
        // With 8 in cell 9 and the blank in cell 8, tapping cell 9 slides 8 left and completes the
        // board. The win counter is keyed by the nine-cell size.
        tap(id, CELL[9]);
        assertEquals("true", row(T).get("pobijedio"));
        assertEquals(1, wins("FIFbrpobjedaIgrac9"));
        assertEquals(1, wins("FIFGamesPlayed"));
        assertEquals(ctx().getString(R.string.messageNiceYouWon), text(id, R.id.infoWidgetText));
        assertTrue(text(id, R.id.tvinfo).endsWith(": 1"));
    }

    @Test
    public void newGameConfirmedTwiceDismissInfoAndMovesTextOpensSetup() throws Exception {
        int id = add(R.id.mbutton1);
        set(T, "confirmTwice", "true", "brPoteza", "5");
        // With confirmTwice set, the first tap only asks again, and brPoteza stays 5.
        tap(id, R.id.button1);
        String again = ctx().getString(R.string.messageConfirmAgain);
        assertEquals(again, text(id, R.id.infoWidgetText));
        assertEquals("5", row(T).get("brPoteza"));
        // Dismissing the message moves the prompt onto the button, with spaces turned into line
        // breaks. The second tap then resets the moves to 0.
        tap(id, R.id.infoWidgetText);
        assertEquals(View.GONE, view(id, R.id.infoWidgetText).getVisibility());
        assertEquals(again.replace(" ", "\n"), text(id, R.id.button1));
        tap(id, R.id.button1);
        assertEquals("0", row(T).get("brPoteza"));
        // The moves text opens setup for this table through the fld extra.
        tap(id, R.id.tvinfo);
        Intent started = shadowOf(ctx()).getNextStartedActivity();
        assertEquals(FifteenPostavke.class.getName(), started.getComponent().getClassName());
        assertEquals(T, started.getStringExtra("fld"));
    }

    @Test
    public void removedWidgetShowsErrorThatOpensSetup() {
        int id = add(R.id.mbutton1);
        // The row is gone, yet the widget is redrawn with an error in tvPorukaBold, and tapping it
        // opens setup.
        removeAndRedraw(FifteenWProvider.class, id);
        assertNull(row(T));
        assertTrue(text(id, R.id.tvPorukaBold).length() > 0);
        tap(id, R.id.linearMain);
        assertEquals(FifteenPostavke.class.getName(), shadowOf(ctx()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveByFiveWithoutPremiumStartsPurchaseAndIsNotApplied() {
        // mbutton3 is the premium 5x5 size. Without premium, confirm starts a purchase and the
        // board stays at nine cells.
        add(R.id.mbutton3);
        assertTrue(premiumPurchaseStarted());
        assertEquals("9", row(T).get("brPolja"));
    }

    @Test
    public void refreshFromTheAppRedrawsTheStoredWidget() {
        int id = add(R.id.mbutton1);
        set(T, "brPoteza", "7", "poruka", "nul");
        // Opens the config fragment from the app side with no widget id. refreshWidget redraws the
        // placed widget from its row, showing the brPoteza 7 set above.
        find(fromApp(com.qualedor.widgetgames.widget.WidgetType.FIFTEEN), FifteenConfigFragment.class)
                .getView().findViewById(R.id.refreshWidget).performClick();
        assertTrue(text(id, R.id.tvinfo).startsWith(ctx().getString(R.string.messageMoves) + ": 7"));
    }
}
