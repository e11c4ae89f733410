/*
 * Robolectric tests of the tic-tac-toe widget that set up the widget, write boards straight into
 * the TTTtable row, tap its cells and buttons, and check the stored board, win counters, messages
 * and drawn icons. A board is the fields polje1..polje9, holding "igrac", "cpu" or "false". The
 * two board helpers turn this into and out of a 9-character string. CELL maps a 1-based cell
 * number to its image button, so taps and icon reads share the same numbering.
 */
package com.qualedor.widgetgames.ui.widgets.tictactoe;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ShadowPartialWidgetManager;
import com.qualedor.widgetgames.TicTacToeWProvider;
import com.qualedor.widgetgames.ViewIds;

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
public class TicTacToeWidgetTest {
    // Name of the stored table that row, set and wins read and write.
    private static final String T = "TTTtable";
    // Index 0 is a placeholder so that CELL[n] is cell n counted from 1 in reading order.
    private static final int[] CELL = {0, R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4,
            R.id.imageButton5, R.id.imageButton6, R.id.imageButton7, R.id.imageButton8, R.id.imageButton9};

    /** Adds the widget and saves its setup page after tapping these buttons. */
    private int add(int... buttons) {
        int id = place(TicTacToeWProvider.class);
        ActivityController<TTTPostavke> c = setup(TTTPostavke.class, id, null);
        View page = find(c.get(), TicTacToeConfigFragment.class).getView();
        for (int b : buttons) page.findViewById(b).performClick();
        page.findViewById(ViewIds.fabConfirm).performClick();
        idle();
        // The setup must return RESULT_OK with the same widget id in its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        assertEquals(id, shadowOf(c.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        return id;
    }

    /** Board as 9 chars: X the player (X in two-player mode), O the cpu (O), '.' empty. */
    private void board(String b) {
        // Nine key/value pairs are passed flat as alternating keys and values to set.
        String[] kv = new String[18];
        for (int i = 0; i < 9; i++) {
            kv[2 * i] = "polje" + (i + 1);
            // Any character other than X or O writes "false", the empty-cell value.
            kv[2 * i + 1] = b.charAt(i) == 'X' ? "igrac" : b.charAt(i) == 'O' ? "cpu" : "false";
        }
        set(T, kv);
    }

    private String board() {
        LinkedHashMap<String, String> r = row(T);
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            String v = r.get("polje" + i);
            // Anything other than the player or cpu values reads as '.', including "kraj_igre",
            // which a finished board stores.
            s.append(v.equals("igrac") ? 'X' : v.equals("cpu") ? 'O' : '.');
        }
        return s.toString();
    }

    private int icon(int id, int cell) {
        // Reads the resource the drawn image was created from, so tests compare drawable ids
        // rather than pictures.
        return shadowOf(((ImageView) view(id, CELL[cell])).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addAtLevelTwoThenCpuAnswersTheFirstMove() {
        int id = add(R.id.button2);
        assertEquals("2", row(T).get("level"));
        // A newly added widget shows a resize hint, and tapping the hint hides it.
        assertEquals(ctx().getString(R.string.messageHoldToResize), text(id, R.id.infoWidgetText));
        tap(id, R.id.infoWidgetText);
        assertEquals(View.GONE, view(id, R.id.infoWidgetText).getVisibility());
        tap(id, CELL[5]);
        String b = board();
        assertEquals('X', b.charAt(4));
        // level 2 answers a centre opening in a corner
        assertEquals(1, b.replace(".", "").replace("X", "").length());
        // The pattern puts the O at index 0, 2, 6 or 8, the four corners. The board is prefixed to
        // the failure message.
        assertTrue("OX" + b, b.matches("O.*|..O.*|.{6}O.*|.{8}O"));
        assertEquals(R.drawable.iks_fat_color, icon(id, 5));
        assertEquals(R.drawable.krug_fat_color, icon(id, b.indexOf('O') + 1));
        assertEquals("You: 0\nCPU: 0", text(id, R.id.tvinfo));
    }

    @Test
    public void cpuWinsWhenItCanAndBlocksAtEveryLevel() {
        int id = add();
        for (int level = 1; level <= 4; level++) {
            set(T, "level", "" + level, "runda", "2", "pobjedaPolje", "0");
            board("OO.XX....");
            tap(id, CELL[9]);
            // On "OO.XX....", taking cell 9 leaves cell 3 free, and the CPU wins the top row
            // instead of blocking.
            assertEquals("OOOXX...X", board());
            assertEquals(1, wins("TTTbrpobjedaCpu" + level));
            assertEquals(ctx().getString(R.string.messageYouLose), text(id, R.id.infoWidgetText));
            assertEquals(View.VISIBLE, view(id, R.id.ivrezLine).getVisibility());
            // The winning line is stored as 1 for the top row and drawn through ivrezLine.
            assertEquals("1", row(T).get("pobjedaPolje"));

            set(T, "runda", "1", "pobjedaPolje", "0", "infoPoruka", "nul");
            board("X...O....");
            tap(id, CELL[2]);
            // X at 1 and 2 threatens cell 3, and every level fills it.
            assertEquals("level " + level, "XXO.O....", board());
        }
        // Only the four CPU wins finish games; the blocking rounds stay open.
        assertEquals(4, wins("TTTGamesPlayed"));
    }

    @Test
    public void levelTwoAnswersACornerWithTheCentreOrAnEdge() {
        int id = add(R.id.button2);
        java.util.Set<Integer> replies = new java.util.TreeSet<>();
        // The reply varies, so 80 rounds on an empty board collect the set of answers to a corner
        // opening.
        for (int i = 0; i < 80; i++) {
            set(T, "runda", "0");
            board(".........");
            tap(id, CELL[1]);
            replies.add(board().indexOf('O') + 1);
        }
        // A TreeSet keeps the answers sorted, so the string compares exactly: the centre and the
        // four edges, never a corner.
        assertEquals("[2, 4, 5, 6, 8]", replies.toString());
    }

    @Test
    public void playerWinAndDrawAreCountedAndShown() {
        int id = add(R.id.button3);
        board("XX.OO....");
        // Cell 3 completes X's top row at level 3.
        tap(id, CELL[3]);
        assertEquals(1, wins("TTTbrpobjedaIgrac3"));
        assertEquals(ctx().getString(R.string.messageNiceYouWon), text(id, R.id.infoWidgetText));
        // the board is locked after a win
        tap(id, CELL[9]);
        // The tap after the win is not played but stores the lock value.
        assertEquals("kraj_igre", row(T).get("polje9"));
        // a full board with no line is a draw
        set(T, "pobjedaPolje", "0", "runda", "4");
        board("XOXXOO.X.");
        tap(id, CELL[9]);
        // X takes cell 9 and the CPU fills cell 7. Rows XOX, XOO, OXX, columns and diagonals hold
        // no line, so it is a draw.
        assertEquals("XOXXOOOXX", board());
        assertEquals(1, wins("TTTbrDraw13"));
        assertEquals(ctx().getString(R.string.messageDraw), text(id, R.id.infoWidgetText));
        TicTacToeWProvider.updateAppWidget(ctx(), AppWidgetManager.getInstance(ctx()), id, row(T));
        // The draw leaves the score at one player win.
        assertEquals("You: 1\nCPU: 0", text(id, R.id.tvinfo));
    }

    @Test
    public void twoPlayersTakeTurnsUntilXWins() {
        int id = add(R.id.button17);
        assertEquals("2", row(T).get("mode"));
        // Taps alternate X and O, so X holds 1, 2, 3 and O holds 4 and 5.
        int[] moves = {1, 4, 2, 5, 3};
        for (int m : moves) tap(id, CELL[m]);
        assertEquals("XXXOO....", board());
        assertEquals(1, wins("TTTbrpobjedaX"));
        assertEquals(ctx().getString(R.string.messageXWon), text(id, R.id.infoWidgetText));
        assertEquals(R.drawable.iks_fat_color, icon(id, 1));
        assertEquals(R.drawable.krug_fat_color, icon(id, 4));
        // new game: the other side opens
        tap(id, R.id.button1);
        assertEquals(".........", board());
        assertEquals(ctx().getString(R.string.messageOPlays), text(id, R.id.tvinfo));
        // After X opened the last game, O moves first.
        tap(id, CELL[5]);
        assertEquals("....O....", board());
    }

    @Test
    public void newGameOnlyWhenFinishedAndConfirmedTwice() {
        int id = add(R.id.button9);
        tap(id, CELL[5]);
        // New game is refused while the game is unfinished.
        tap(id, R.id.button1);
        assertEquals(ctx().getString(R.string.messageTTTFinishCurrent), text(id, R.id.infoWidgetText));
        board("XOXXOOOXX");
        set(T, "infoPoruka", "nul");
        tap(id, R.id.button1);
        assertEquals(ctx().getString(R.string.messageConfirmAgain), text(id, R.id.infoWidgetText));
        // Tapping the message hides it, and the button's own label then asks for the second tap.
        tap(id, R.id.infoWidgetText);
        assertEquals("Tap\nagain\nto\nconfirm", text(id, R.id.button1));
        tap(id, R.id.button1);
        assertEquals(".........", board());
        assertEquals(ctx().getString(R.string.messageYourTurn), text(id, R.id.tvinfo));
    }

    @Test
    public void scoreTextOpensSetupSmallSizeAndRemoval() {
        int id = add();
        tap(id, R.id.tvinfo);
        Intent started = shadowOf(ctx()).getNextStartedActivity();
        assertEquals(TTTPostavke.class.getName(), started.getComponent().getClassName());
        assertEquals("TTTtable", started.getStringExtra("fld"));
        // The setup is opened with the table name and the same widget id.
        assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        TicTacToeWProvider provider = new TicTacToeWProvider();
        Bundle small = new Bundle();
        small.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 70);
        small.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 70);
        provider.onAppWidgetOptionsChanged(ctx(), AppWidgetManager.getInstance(ctx()), id, small);
        assertEquals("true", row(T).get("show1x1"));
        // At 70 by 70 the 1x1 layout has no second separator.
        assertNull(view(id, R.id.separator2));
        assertEquals(ctx().getString(R.string.mainWdgtNewGameTextOneLine), text(id, R.id.button1));

        provider.onDeleted(ctx(), new int[]{id});
        // Removing the widget deletes its stored row.
        assertNull(row(T));
    }
}
