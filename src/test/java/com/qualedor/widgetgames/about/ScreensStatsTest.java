/*
 * Checks the statistics tab. Scores written into the "wg_rez" preferences appear as column heights
 * on six chart pages, the info button and a column tap change the first page, and the delete menu
 * item resets one game's keys after confirmation. openStats() must run first in each test, because
 * it writes the scores before launch and then opens the tab.
 */
package com.qualedor.widgetgames.about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.ui.main.MainActivity;
import com.qualedor.widgetgames.ui.main.ScreensMainTest;
import com.dorlato.toolkit.ui.viewpager.SmartToolkitPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.ColumnChartView;

@RunWith(RobolectricTestRunner.class)
public class ScreensStatsTest {
    private final SharedPreferences rez = RuntimeEnvironment.getApplication().getSharedPreferences("wg_rez", 0);

    /**
     * Returns a column's height as the value of its first entry; the tests compare it with a 0.01
     * tolerance since heights are floats.
     */
    private static float bar(ColumnChartView chart, int column) {
        return chart.getColumnChartData().getColumns().get(column).getValues().get(0).getValue();
    }

    private MainActivity openStats() {
        // Writes three TTT counters (3, 2, 1), a TTT two-player counter (4) and one HAN counter
        // (5), all committed before launch.
        rez.edit().putInt("TTTbrpobjedaIgrac1", 3).putInt("TTTbrpobjedaCpu1", 2).putInt("TTTbrDraw11", 1)
                .putInt("TTTbrpobjedaX", 4).putInt("HANbrpobjedaIgrac3", 5).commit();
        MainActivity a = ScreensMainTest.launch();
        ScreensMainTest.tab(a, R.id.screenStats);
        return a;
    }

    @Test
    public void sixChartTabsDrawTheStoredScores() {
        MainActivity a = openStats();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(6, tabs.getTabCount());
        View ttt = ScreensMainTest.page(a, 0).getView();
        // The bottom chart's first column is 6, the sum of the 3, 2 and 1 written for TTT; the top
        // chart later shows those parts separately.
        assertEquals(6f, bar(ttt.findViewById(R.id.chart_bottom), 0), 0.01);
        assertEquals(4f, bar(ttt.findViewById(R.id.chart), 0), 0.01); // the embedded two-player chart
        ((SmartToolkitPager) a.findViewById(R.id.viewPager)).setCurrentItem(5);
        ScreensMainTest.settle();
        // Page 5 holds a HighscoreChartFragment of data type 3, and its column shows the 5 written
        // under HANbrpobjedaIgrac3.
        HighscoreChartFragment hanoi = (HighscoreChartFragment) ScreensMainTest.page(a, 5);
        assertEquals(3, hanoi.getDataType());
        assertEquals(5f, bar(hanoi.getView().findViewById(R.id.chart), 0), 0.01);
    }

    @Test
    public void infoButtonTogglesPopupAndColumnTapFillsTopChart() {
        MainActivity a = openStats();
        HighscoreDependencyChartFragment ttt = (HighscoreDependencyChartFragment) ScreensMainTest.page(a, 0);
        View info = ttt.getView().findViewById(R.id.highscore_info_button);
        // The first click opens the info popup and the second click closes it again.
        info.performClick();
        assertTrue(ttt.getInfoPopup().isShowing());
        info.performClick();
        assertFalse(ttt.getInfoPopup().isShowing());

        ColumnChartView top = ttt.getView().findViewById(R.id.chart_top);
        // The top chart stays at zero until a bottom column is selected.
        assertEquals(0f, bar(top, 0), 0.01);
        ColumnChartView bottom = ttt.getView().findViewById(R.id.chart_bottom);
        // Selecting bottom column 0 fills the top chart's first three columns with 3, 2 and 1, in
        // that order.
        bottom.selectValue(new SelectedValue(0, 0, SelectedValue.SelectedValueType.COLUMN));
        ScreensMainTest.settle();
        assertEquals(3f, bar(top, 0), 0.01);
        assertEquals(2f, bar(top, 1), 0.01);
        assertEquals(1f, bar(top, 2), 0.01);
    }

    @Test
    public void deleteAsksThenResetsThatGamesScores() {
        MainActivity a = openStats();
        HighscoreDependencyChartFragment ttt = (HighscoreDependencyChartFragment) ScreensMainTest.page(a, 0);
        SmartToolkitPager pager = a.findViewById(R.id.viewPager);
        // another item, such as Up, is no delete on either kind of chart page
        shadowOf(a).clickMenuItem(android.R.id.home);
        pager.setCurrentItem(5);
        ScreensMainTest.settle();
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertNull(ShadowAlertDialog.getLatestDialog());
        pager.setCurrentItem(0);
        ScreensMainTest.settle();
        // clickMenuItem returns true because the visible page consumes item 102 and shows a
        // confirmation dialog.
        assertTrue(shadowOf(a).clickMenuItem(102)); // the delete item is consumed by its page
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(3, rez.getInt("TTTbrpobjedaIgrac1", 0)); // nothing reset before OK
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreensMainTest.settle();
        // After OK every TTT key is removed and HAN's score is kept. The bottom chart is redrawn
        // at 0.
        assertFalse(rez.contains("TTTbrpobjedaIgrac1"));
        assertFalse(rez.contains("TTTbrpobjedaX"));
        assertEquals(5, rez.getInt("HANbrpobjedaIgrac3", 0));
        assertEquals(0f, bar(ttt.getView().findViewById(R.id.chart_bottom), 0), 0.01);
    }
}
