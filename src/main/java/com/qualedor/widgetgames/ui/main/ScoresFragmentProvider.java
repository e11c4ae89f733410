/*
 * Builds one high-score page per WidgetType constant, with page indexes compared against
 * WidgetType values. Each page is a new chart fragment given a data type from 1 to 6, and its tab
 * label is the widget's localized name found through WidgetType.fromValue. WidgetFragmentProvider
 * reuses the shared instance to fetch a single widget's score page.
 */
package com.qualedor.widgetgames.ui.main;

import android.content.Context;

import app.bundle.AppContextHolder;

import com.qualedor.widgetgames.R;
import com.qualedor.widgetgames.about.HighscoreChartFragment;
import com.qualedor.widgetgames.about.HighscoreDependencyChartFragment;
import com.qualedor.widgetgames.billing.base.BaseScoreFragment;
import com.qualedor.widgetgames.billing.base.BaseViewCacheFragment;
import com.qualedor.widgetgames.widget.WidgetType;

import org.jetbrains.annotations.NotNull;

public final class ScoresFragmentProvider extends FragmentProvider {
    private final int itemCount;
    private final String title;

    @Override
    public int getCount() {
        return this.itemCount;
    }

    @Override
    @NotNull
    public BaseViewCacheFragment getFragment(int position) {
        BaseScoreFragment scoreFragment;
        // Memory, tic-tac-toe and rush use HighscoreDependencyChartFragment, while the others
        // use HighscoreChartFragment. Data types 1 to 6 follow the same order as the help types.
        if (position == WidgetType.MEMORY.getValue()) {
            HighscoreDependencyChartFragment memoryChart = new HighscoreDependencyChartFragment();
            scoreFragment = memoryChart;
            memoryChart.setDataType(1);
        } else if (position == WidgetType.FIFTEEN.getValue()) {
            HighscoreChartFragment fifteenChart = new HighscoreChartFragment();
            scoreFragment = fifteenChart;
            fifteenChart.setDataType(2);
        } else if (position == WidgetType.HANOI.getValue()) {
            HighscoreChartFragment hanoiChart = new HighscoreChartFragment();
            scoreFragment = hanoiChart;
            hanoiChart.setDataType(3);
        } else if (position == WidgetType.TIC_TAC_TOE.getValue()) {
            HighscoreDependencyChartFragment ticTacToeChart = new HighscoreDependencyChartFragment();
            scoreFragment = ticTacToeChart;
            ticTacToeChart.setDataType(4);
        } else if (position == WidgetType.RUSH.getValue()) {
            HighscoreDependencyChartFragment rushChart = new HighscoreDependencyChartFragment();
            scoreFragment = rushChart;
            rushChart.setDataType(5);
        } else {
            HighscoreChartFragment blackJackChart = new HighscoreChartFragment();
            scoreFragment = blackJackChart;
            blackJackChart.setDataType(6);
        }

        return scoreFragment;
    }

    @Override
    @NotNull
    public String getMainTitle() {
        return this.title;
    }

    @Override
    @NotNull
    public String subTitle(int position) {
        Context context = AppContextHolder.getApplicationContext();
        // fromValue maps the index back to its WidgetType, so the label matches the chart that
        // getFragment picks for the same index.
        return context.getString(WidgetType.Companion.fromValue(position).getNameRes());
    }

    {
        // One page per enum constant, so indexes run from 0 to one less than the number of
        // constants.
        this.itemCount = WidgetType.values().length;
        Context context = AppContextHolder.getApplicationContext();
        // The title is read once at construction from the application context.
        this.title = context.getString(R.string.confScores);
    }
}
