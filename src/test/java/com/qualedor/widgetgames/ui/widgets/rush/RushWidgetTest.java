package com.qualedor.widgetgames.ui.widgets.rush;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.RushWProvider;
import com.qualedor.widgetgames.ShadowPartialWidgetManager;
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
public class RushWidgetTest {
    private static final String T = "RUSHtable";

    private int add(int... buttons) {
        int id = place(RushWProvider.class);
        ActivityController<RushPostavke> c = setup(RushPostavke.class, id, null);
        View page = find(c.get(), RushConfigFragment.class).getView();
        for (int b : buttons) page.findViewById(b).performClick();
        page.findViewById(ViewIds.fabConfirm).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        return id;
    }

    private static final int[] RECT = {R.drawable.rush_rect_1, R.drawable.rush_rect_2, R.drawable.rush_rect_3,
            R.drawable.rush_rect_4, R.drawable.rush_rect_5};

    /** View of the n-th cell (0-based) of the 10-wide view grid. */
    private int cid(int n) {
        return ctx().getResources().getIdentifier("rushCell" + (n + 1), "id", ctx().getPackageName());
    }

    /** The picture a stored cell value shows with square icons. */
    private int pic(String value, int style) {
        int n = Integer.parseInt(value.substring(0, value.length() - 1));
        return n == 0 ? android.R.color.transparent : n >= 800 ? R.drawable.shape_rect_black
                : n >= 700 ? R.drawable.shape_plus_black : n >= 600 ? R.drawable.bomb_black : RECT[n - 1];
    }

    private int cell(int id, int n) {
        return shadowOf(((ImageView) view(id, cid(n))).getDrawable()).getCreatedFromResId();
    }

    /** Sets the cells, row by row, and redraws the widget from the row, as the setup's refresh does. */
    private void cells(int id, int... values) {
        String[] kv = new String[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            kv[2 * i] = "polje" + (i + 1);
            kv[2 * i + 1] = values[i] + "d";
        }
        set(T, kv);
        RushWProvider.updateAppWidget(ctx(), AppWidgetManager.getInstance(ctx()), id, row(T));
    }

    @Test
    public void addDrawsBoardAndATapClearsAGroup() throws Exception {
        int id = add(R.id.mbutton2);
        LinkedHashMap<String, String> r = row(T);
        assertEquals("30", r.get("brPolja"));
        // 5 columns and 6 rows of the 10x12 grid are used
        assertEquals(View.GONE, view(id, cid(5)).getVisibility());
        assertEquals(View.GONE, view(id, R.id.rushRow7).getVisibility());
        assertEquals(pic(r.get("polje7"), 1), cell(id, 11));

        // a checkerboard of 1 and 2 with a group of three 3s on top
        int[] b = new int[30];
        for (int i = 0; i < 30; i++) b[i] = (i / 5 + i % 5) % 2 + 1;
        b[0] = b[1] = b[2] = 3;
        cells(id, b);
        tap(id, cid(1));
        r = row(T);
        // fewer cells than the bonus threshold cost a move; the emptied cells are filled again
        assertEquals("4", r.get("brPoteza"));
        for (int n = 1; n <= 30; n++) assertEquals(pic(r.get("polje" + n), 1), cell(id, (n - 1) / 5 * 10 + (n - 1) % 5));
        assertEquals("Moves: 4\nScore: 3", text(id, R.id.tvinfo));

        tap(id, R.id.button1);
        assertEquals("Moves: 5\nScore: 0", text(id, R.id.tvinfo));
        assertEquals("0", row(T).get("brBodova"));
    }

    @Test
    public void aLineSpecialClearsItsRowAndColumnAndScoresEachCellOnce() throws Exception {
        int id = add();
        // 4x4, a line special in the second row and column: 4 + 4 - 1 cells go
        cells(id, 1, 2, 3, 4, 2, 705, 4, 1, 3, 4, 1, 2, 4, 1, 2, 3);
        tap(id, cid(11));
        assertEquals("7", row(T).get("brBodova"));
        // seven cells clear more than the bonus threshold: a move is won
        assertEquals("Moves: 6\nScore: 7", text(id, R.id.tvinfo));
    }

    @Test
    public void withoutMovesTheGameEndsWhenNoPairIsLeftAndTheBestScoreIsStored() throws Exception {
        int id = add();
        int[] lastPair = {1, 1, 3, 4, 2, 3, 4, 1, 3, 4, 1, 3, 4, 1, 2, 3};
        // the last move: the board is still filled again, then the end is announced
        set(T, "brPoteza", "1", "maximumMoves", "true");
        cells(id, lastPair);
        tap(id, cid(0));
        LinkedHashMap<String, String> r = row(T);
        assertEquals("0", r.get("brPoteza"));
        assertEquals(ctx().getString(R.string.messageFinishGame), r.get("infoPoruka"));
        assertFalse(r.get("polje1").startsWith("0"));

        // only the bottom-right cell and the one above it still match: not over yet
        set(T, "brBodova", "0");
        cells(id, lastPair);
        tap(id, cid(0));
        assertEquals("nul", row(T).get("infoPoruka"));
        assertEquals("0d", row(T).get("polje1"));
        assertEquals(0, wins("RUSHGamesPlayed"));

        // no pair at all: over, with 14 pictures left of 16; the bomb counts down on the tap
        set(T, "brBodova", "0");
        cells(id, 1, 1, 3, 4, 2, 3, 4, 1, 3, 4, 1, 3, 4, 1, 605, 2);
        tap(id, cid(0));
        r = row(T);
        assertEquals("604d", r.get("polje15"));
        String over = ctx().getString(R.string.messageGameOver) + "\n\n" + ctx().getString(R.string.messageDiamondsLeft)
                + " 14\n" + ctx().getString(R.string.messageEfficiency) + " 12%";
        assertEquals(over, r.get("infoPoruka"));
        assertEquals(over, text(id, R.id.infoWidgetText));
        assertEquals(2012, wins("RUSHbrpobjedaIgrac_1_1"));
        assertEquals(1, wins("RUSHGamesPlayed"));
    }

    @Test
    public void movesTextOpensSetupSmallSizeAndRemoval() {
        int id = add();
        tap(id, R.id.tvinfo);
        Intent started = shadowOf(ctx()).getNextStartedActivity();
        assertEquals(RushPostavke.class.getName(), started.getComponent().getClassName());
        assertEquals("RUSHtable", started.getStringExtra("fld"));
        Bundle small = new Bundle();
        small.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 70);
        small.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 70);
        new RushWProvider().onAppWidgetOptionsChanged(ctx(), AppWidgetManager.getInstance(ctx()), id, small);
        assertEquals("true", row(T).get("show1x1"));
        assertEquals(ctx().getString(R.string.mainWdgtNewGameTextOneLine), text(id, R.id.button1));
        assertNull(view(id, R.id.separator2));
        new RushWProvider().onDeleted(ctx(), new int[]{id});
        assertNull(row(T));
        RushWProvider.updateAppWidget(ctx(), AppWidgetManager.getInstance(ctx()), id, row(T));
        assertNotNull(view(id, R.id.tvPoruka));
    }

    @Test
    public void refreshFromTheAppRedrawsTheStoredWidget() {
        int id = add();
        set(T, "brPoteza", "7", "poruka", "nul");
        find(fromApp(com.qualedor.widgetgames.widget.WidgetType.RUSH), RushConfigFragment.class)
                .getView().findViewById(R.id.refreshWidget).performClick();
        assertTrue(text(id, R.id.tvinfo).startsWith(ctx().getString(R.string.messageMoves) + ": 7"));
    }
}
