/*
 * Shows two linked column charts of stored game results for the game type in dataType (4, 1 or 5),
 * read from the "wg_rez" shared preferences. setData fills the bottom chart's per-column totals
 * and both axes' labels. generateBottomChart then builds the bottom chart and animates it to those
 * totals, and setupTopChart builds a top chart whose bars stay at zero. Selecting a bottom bar
 * calls setDataTop for that column and raises the top bars in the selected bar's color;
 * deselecting lowers them again. A delete menu item clears the stored scores through WidgetUtils
 * and animates both charts to zero.
 */
package com.qualedor.widgetgames.about

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.WidgetUtils
import com.qualedor.widgetgames.billing.base.BaseScoreFragment
import com.qualedor.widgetgames.dialogs.InfoPopup
import com.dorlato.toolkit.ui.base.PageListener
import app.bundle.AppContextHolder
import kotlinx.android.synthetic.main.fragment_chart_dependency.*
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.util.ChartUtils
import lecho.lib.hellocharts.view.ColumnChartView

class HighscoreDependencyChartFragment : BaseScoreFragment(), PageListener {
    /**
     * Created by setupTopChart; until then it is null and the top-chart animation helpers only
     * cancel and restart the chart's animation.
     */
    private var topChartData: ColumnChartData? = null
    private var bottomChartData: ColumnChartData? = null
    private var bottomAxisName: String? = null
    private var topAxisName: String? = null
    /**
     * Assigned in onViewCreated and again in onActivityCreated, so the popup in use is the later
     * one, built after setData has set infoText.
     */
    var infoPopup: InfoPopup? = null
        private set
    private var chartFragment: HighscoreChartFragment? = null
    /**
     * Per-player values for the selected bottom column, rebuilt by setDataTop on each selection;
     * null before the first selection, which makes highlightTopChart use 0 targets and a
     * one-unit-high viewport.
     */
    private var topValues: MutableList<Int>? = null
    /**
     * One total per bottom column, in the same order as bottomLabels, so index i feeds the bar at
     * x = i.
     */
    private var bottomValues: MutableList<Int>? = null
    private var topLabels: MutableList<AxisValue>? = null
    private var bottomLabels: MutableList<AxisValue>? = null
    private var infoText: String = ""

    // default chart settings
    private val showAxes = true
    private val showLabels: Boolean = true
    /**
     * False means every column shows its value label, not only the selected one.
     */
    private var showLabelsOnlyForSelected: Boolean = false

    /**
     * Selects the game branch in setData, setDataTop, the reset handler and onViewCreated; setData
     * overwrites it.
     */
    var dataType = 4
    /**
     * Set by generateBottomChart to the digit count of the largest bottom value, at least 3, and
     * then reused for the top chart's Y axis, so generateBottomChart must run before
     * setupTopChart.
     */
    private var maxLabelChars: Int = 3

    val twoPlayerChart: HighscoreChartFragment?
        get() = chartFragment

    /**
     * Used after a reset: each bar's target is set to 0 and the chart animates there over 1000 ms,
     * without rereading the preferences.
     */
    private fun animateBottomChartToZero() {
        chart_bottom?.cancelDataAnimation()
        bottomChartData?.let { data ->
            data.columns?.let { columns ->
                val values = columns.flatMap { it.values }
                values.forEach { it.setTarget(0f) }
            }
        }
        chart_bottom?.startDataAnimation(1000L)
    }

    /**
     * Also resets each bar to the default color, undoing any highlight left by a selection.
     */
    private fun animateTopChartToZero() {
        chart_top?.cancelDataAnimation()
        topChartData?.let { data ->
            data.columns?.let { columns ->
                val values = columns.flatMap { it.values }
                values.forEach {
                    it.setTarget(0f)
                    it.color = ChartUtils.DEFAULT_COLOR
                }
            }
        }
        chart_top?.startDataAnimation(1000L)
    }

    /**
     * Attached to the bottom chart; it drives the top chart from the bottom chart's selection.
     */
    private inner class ValueTouchListener : ColumnChartOnValueSelectListener {
        override fun onValueSelected(columnIndex: Int, subcolumnIndex: Int, value: SubcolumnValue) {
            // Must run before highlightTopChart, because the highlight reads the topValues that
            // this call rebuilds for the selected column.
            setDataTop(columnIndex)
            // The top bars take the selected bottom bar's color, which links the two charts
            // visually.
            highlightTopChart(value.color, true)
        }

        override fun onValueDeselected() {
            highlightTopChart(ChartUtils.DEFAULT_COLOR, false)
        }
    }

    /**
     * Recolors every top bar and sets its target: the matching topValues entry when active, or 0
     * if the entry is missing or active is false. The viewport is then recalculated, because
     * viewport calculation is turned off for this chart.
     */
    private fun highlightTopChart(color: Int, active:Boolean) {
        chart_top?.cancelDataAnimation()
        topChartData?.let { data ->
            data.columns?.forEachIndexed { cIndex, c ->
                c.values?.forEach {
                    it.color = color
                    it.setTarget(if (active) topValues?.getOrNull(cIndex)?.toFloat() ?: 0f else 0f)
                }
            }
        }
        val maxVal = topValues?.maxOrNull() ?: 0
        // Leaves 20% headroom above the tallest bar, so a maximum of 10 gives a top of 12. A
        // maximum of 0 gives 1, which keeps the viewport from having zero height.
        val maxViewY: Float = if (maxVal == 0) 1f else (maxVal + (maxVal * 0.2f))
        // Column i is centered at x = i, so the view runs from -0.5 to n - 0.5; for example, 3
        // values span -0.5 to 2.5.
        val topViewport = Viewport(-0.5f, maxViewY, (topValues?.size ?: 0) - 0.5f, 0f)
        chart_top?.maximumViewport = topViewport
        chart_top?.currentViewport = topViewport
        chart_top?.startDataAnimation(300)
    }

    /**
     * Builds one column per top label, each with a single subcolumn that starts at 0 in the
     * default color; heights come later from highlightTopChart.
     */
    private fun setupTopChart() {
        val columns = topLabels?.size ?: 0
        val list: MutableList<Column> = ArrayList()
        for (i in 0 until columns) {
            val values: MutableList<SubcolumnValue> = ArrayList()
            for (j in 0 until 1) {
                values.add(SubcolumnValue(0f, ChartUtils.DEFAULT_COLOR))
            }
            val column = Column(values)
            column.setHasLabels(showLabels)
            column.setHasLabelsOnlyForSelected(showLabelsOnlyForSelected)
            list.add(column)
        }
        // The top chart ignores touches; only the bottom chart's selection changes it.
        chart_top?.isInteractive = false
        topChartData = ColumnChartData(list)
        chart_top?.columnChartData = topChartData
        // top chart
        chart_top?.isViewportCalculationEnabled = false
        val topViewport = Viewport(-0.5f, 1f, (topLabels?.size ?: 0) - 0.5f, 0f)
        chart_top?.maximumViewport = topViewport
        chart_top?.currentViewport = topViewport
        if (showAxes) {
            resources.getInteger(R.integer.setupChartTextSizeSmall)
            val textSizeBig = resources.getInteger(R.integer.setupChartTextSizeBig)

            val axisX = Axis(topLabels)
            axisX.textSize = 10
            axisX.setTextColor(resources.getColor(R.color.purple_darker))
            val axisY = Axis()
            axisY.setHasLines(true)
            axisY.setTextSize(10)
            axisY.setLineColor(resources.getColor(R.color.purple_middle))
            axisY.setTextColor(resources.getColor(R.color.purple_darker))

            // Overrides the size 10 set above on both axes.
            axisX.setTextSize(textSizeBig)
            axisY.setTextSize(textSizeBig)

            topAxisName?.let { axisX.name = it }
            axisY.name = resources.getString(R.string.HighscoreAxisLabelScore)

            axisX.maxLabelChars = 1
            // Holds the value left by generateBottomChart, so both Y axes reserve the same label
            // width.
            axisY.maxLabelChars = maxLabelChars

            topChartData?.axisXBottom = axisX
            topChartData?.axisYLeft = axisY
        } else {
            topChartData?.axisXBottom = null
            topChartData?.axisYLeft = null
        }
    }

    /**
     * Gives each bottom bar the bottomValues entry at its column index, or 0 when that list is
     * shorter than the columns.
     */
    private fun updateBottomChartTargets() {
        bottomChartData?.let { data ->
            data.columns?.forEachIndexed { cIndex, c ->
                c.values?.forEach {
                    it.setTarget(bottomValues?.getOrNull(cIndex)?.toFloat() ?: 0f)
                }
            }
        }
    }

    /**
     * Rebuilds the bottom chart from bottomLabels and bottomValues, which setData must have filled
     * first.
     */
    fun generateBottomChart() {
        val numColumns = bottomLabels?.size ?: 0
        val numSubcolumns = 1
        // Column can have many subcolumns, here by default 1 subcolumn is used in each column.
        val columns: MutableList<Column> = ArrayList()
        var values: MutableList<SubcolumnValue>
        for (i in 0 until numColumns) {
            values = ArrayList()
            for (j in 0 until numSubcolumns) {
                // Each column takes the library's next color in turn, so the bars differ and a
                // selection passes its own color to the top chart.
                values.add(SubcolumnValue(0f, ChartUtils.nextColor()))
            }
            val column = Column(values)
            column.setHasLabels(showLabels)
            column.setHasLabelsOnlyForSelected(showLabelsOnlyForSelected)
            columns.add(column)
        }
        bottomChartData = ColumnChartData(columns)
        chart_bottom?.columnChartData = bottomChartData
        // Selection is enabled so that tapping a bar keeps it selected and fires onValueSelected.
        chart_bottom?.setOnValueTouchListener(ValueTouchListener())
        chart_bottom?.isValueSelectionEnabled = true

        val maxValue = bottomValues?.maxOrNull() ?: 0
        // While showAxes is true, this is overwritten below by the digit count.
        maxLabelChars = maxValue
        chart_bottom?.isViewportCalculationEnabled = false
        // For example, a largest total of 25 gives a viewport top of 30.
        val maxViewY: Float = if (maxValue == 0) 1f else (maxValue + (maxValue * 0.2f))
        val viewport = Viewport(-0.5f, maxViewY, (bottomValues?.size ?: 0) - 0.5f, 0f)
        chart_bottom?.maximumViewport = viewport
        chart_bottom?.currentViewport = viewport
        val scroller = mRootView?.findViewById<ScrollView>(R.id.scroller)
        // Keeps the surrounding ScrollView from taking over vertical drags on the chart.
        chart_bottom?.setOnTouchListener(ScrollTouchListener(scroller))
        if (showAxes) {
            val textSizeSmall = resources.getInteger(R.integer.setupChartTextSizeSmall)
            val textSizeBig = resources.getInteger(R.integer.setupChartTextSizeBig)

            val axisX = Axis(bottomLabels)
            axisX.setTextColor(resources.getColor(R.color.purple_darker))
            val axisY = Axis()
            axisY.setHasLines(true)
            axisY.setLineColor(resources.getColor(R.color.purple_middle))
            axisY.setTextColor(resources.getColor(R.color.purple_darker))
            axisX.setTextSize(textSizeSmall)
            axisY.setTextSize(textSizeSmall)

            bottomAxisName?.let { axisX.name = it }
            axisY.name = resources.getString(R.string.HighscoreAxisLabelScore)

            // When WidgetUtils.getLayoutSizeType returns 2 or less and the game is not type 4, the
            // x labels are tilted and the small text size is kept. Otherwise both axes switch to
            // the big size.
            if (WidgetUtils.getLayoutSizeType(this.context) <= 2 && dataType!= 4) {
                axisX.setHasTiltedLabels(true)
            } else {
                axisX.setTextSize(textSizeBig)
                axisY.setTextSize(textSizeBig)
            }

            // For example, a maximum of 12345 gives 5 characters, and a maximum of 42 is raised to
            // 3.
            this.maxLabelChars = maxValue.toString().length
            if (this.maxLabelChars < 3) this.maxLabelChars = 3
            axisX.maxLabelChars = 1
            axisY.maxLabelChars = maxLabelChars

            bottomChartData?.axisXBottom = axisX
            bottomChartData?.axisYLeft = axisY
        } else {
            bottomChartData?.axisXBottom = null
            bottomChartData?.axisYLeft = null
        }
        // Only vertical zoom is allowed, so the column positions stay aligned with their labels.
        chart_bottom?.zoomType = ZoomType.VERTICAL
        // The bars start at 0; targets are set and then animated over 1000 ms.
        chart_bottom?.cancelDataAnimation()
        updateBottomChartTargets()
        chart_bottom?.startDataAnimation(1000L)
    }

    /**
     * Runs after the view exists, because setData writes to conf_main_1 and content_frame2. The
     * order setData, generateBottomChart, setupTopChart is needed, since each step uses state from
     * the one before.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData(dataType, AppContextHolder.getApplicationContext())

        //setup bottomChart
        generateBottomChart()
        //setup topChart
        setupTopChart()

        // Recreated here so the popup carries the infoText that setData has just chosen.
        infoPopup = InfoPopup(activity, 2, this.infoText)
        // Toggles the popup: a second tap on the button closes it.
        highscore_info_button?.setOnClickListener {
            if (infoPopup?.isShowing == true) {
                infoPopup?.dismiss()
            } else {
                infoPopup?.show(highscore_info_button)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items added by others, so only the delete action is shown while this fragment
        // builds the menu.
        menu.clear()
        menu.add(0, constOnResetChartId, 2, resources.getString(R.string.confDelete))?.setIcon(R.drawable.ic_delete_black_24dp)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setView(R.layout.fragment_chart_dependency, inflater, container)
    }

    override fun onDestroyView() {
        // Dismisses an open popup while its anchor view still exists.
        if (infoPopup?.isShowing == true) infoPopup?.dismiss()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the delete item is handled here; other items go to the default handling.
        if (item.itemId != constOnResetChartId) return super.onOptionsItemSelected(item)
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.confDeleteScore, WidgetUtils.getWidgetNameByType(dataType)))
        builder.setCancelable(true)
        builder.setMessage(R.string.confDeleteScoreMessage)
        builder.setNegativeButton(R.string.confCancel, null)
        // Only confirming clears data; the key set that is cleared depends on dataType.
        builder.setPositiveButton(R.string.confOK) { _, _ ->
            val prefs = activity?.getSharedPreferences("wg_rez", Context.MODE_PRIVATE)
            when (dataType) {
                1 -> WidgetUtils.resetMemoryScore(prefs)
                4 -> {
                    WidgetUtils.resetTTTScore(prefs)

                    val f = twoPlayerChart
                    // The nested two-player chart exists only for type 4 and is reset only while
                    // it is attached.
                    if (f != null && f.isAdded) f.resetChart()
                }
                5 -> WidgetUtils.resetRushScore(prefs)
            }
            // The charts are animated to zero directly instead of being rebuilt from the
            // preferences.
            animateBottomChartToZero()
            animateTopChartToZero()
        }

        builder.show()
        return true
    }

    override fun onPageDeselected() {
        super.onPageDeselected()
    }

    override fun onPageSelected() {
        this.trackScreenStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        infoPopup = InfoPopup(activity, 2, this.infoText)

        // Only type 4 gets the nested two-player chart, in the content_frame2 container that
        // setData makes visible for that type.
        if (dataType == 4) {
            chartFragment = HighscoreChartFragment()
            chartFragment?.dataType = 4
            val ft = childFragmentManager.beginTransaction()
            ft.replace(R.id.content_frame2, chartFragment!!)
            ft.commit()
        }
    }

    /**
     * Resets the bottom values and both label lists, then fills them for the given type. Also sets
     * the title, info text and axis names. Another type yields no labels, which leaves both charts
     * with zero columns.
     */
    fun setData(dataType: Int, context: Context) {
        this.dataType = dataType
        val prefs = context.getSharedPreferences("wg_rez", Context.MODE_PRIVATE)

        bottomValues = ArrayList()
        bottomLabels = ArrayList()
        topLabels = ArrayList()

        val labels: Array<String>? =
                if (dataType == 4) {
                    //bottom chart
                    mRootView?.findViewById<View>(R.id.content_frame2)?.visibility = View.VISIBLE
                    conf_main_1?.text = resources.getString(R.string.HighscoreChartTTT1player)
                    this.infoText = resources.getString(R.string.HighscoreInfoTTT1player)
                    this.topAxisName = null
                    this.bottomAxisName = resources.getString(R.string.HighscoreAxisLabelLevel)

                    // fill the bottom chart's data and labels
                    val levelNames = arrayOf("1", "2", "3", "4")
                    // Each level's total is player wins + CPU wins + draws, read from keys with
                    // the suffixes "1" to "4".
                    for (i in levelNames.indices) bottomValues?.add(prefs.getInt("TTTbrpobjedaIgrac" + levelNames[i], 0) + prefs.getInt("TTTbrpobjedaCpu" + levelNames[i], 0) + prefs.getInt("TTTbrDraw1" + levelNames[i], 0))

                    // top
                    topLabels?.add(AxisValue(0f, resources.getString(R.string.messageYou).toCharArray()))
                    topLabels?.add(AxisValue(1f, resources.getString(R.string.confCPU).toCharArray()))
                    topLabels?.add(AxisValue(2f, resources.getString(R.string.HighscoreAxisLabelDraws).toCharArray()))

                    levelNames
                } else if (dataType == 1) {
                    //bottom chart
                    mRootView?.findViewById<View>(R.id.content_frame2)?.visibility = View.GONE
                    conf_main_1?.text = resources.getString(R.string.HighscoreChartMemory)
                    this.infoText = resources.getString(R.string.HighscoreInfoMemory)
                    this.topAxisName = resources.getString(R.string.HighscoreAxisLabelLevel)
                    this.bottomAxisName = resources.getString(R.string.HighscoreAxisLabelGridSize)

                    // fill the bottom chart
                    val gridNames = arrayOf("3x4", "3x6", "6x3", "4x5", "4x6", "6x4", "4x7", "7x4", "5x6", "6x6")
                    // Keys are 1-based, so bottom column 0 reads suffix _1 and column 9 reads _10.
                    // Each total adds the entries for players 1 and 2.
                    for (i in 1..gridNames.size) {
                        bottomValues?.add(prefs.getInt("MEMbrpobjedaIgrac_" + 1 + "_" + i, 0) + prefs.getInt("MEMbrpobjedaIgrac_" + 2 + "_" + i, 0))
                    }

                    // top
                    topLabels?.add(AxisValue(0f, "1".toCharArray()))
                    topLabels?.add(AxisValue(1f, "2".toCharArray()))

                    gridNames
                } else if (dataType == 5) {
                    //bottom chart
                    mRootView?.findViewById<View>(R.id.content_frame2)?.visibility = View.GONE
                    conf_main_1?.text = resources.getString(R.string.HighscoreChartRush)
                    this.infoText = resources.getString(R.string.HighscoreInfoRush)
                    this.topAxisName = resources.getString(R.string.HighscoreAxisLabelLevel)
                    this.bottomAxisName = resources.getString(R.string.HighscoreAxisLabelGridSize)

                    // fill the bottom chart
                    val gridNames = arrayOf("4x4", "5x6", "6x6", "7x7", "8x8", "9x9", "10x10", "10x12")
                    for (i in 1..gridNames.size) {
                        val points1 = prefs.getInt("RUSHbrpobjedaIgrac_" + 1 + "_" + i, 0)
                        val points2 = prefs.getInt("RUSHbrpobjedaIgrac_" + 2 + "_" + i, 0)

                        // A stored value packs the level in the thousands and the score below
                        // them, so 12345 gives level 12 and score 345. Only the levels are
                        // charted.
                        val level1 = points1 / 1000
                        val level2 = points2 / 1000
                        val score1 = points1 % 1000
                        val score2 = points2 % 1000

                        bottomValues?.add(level1 + level2)
                    }

                    // top
                    topLabels?.add(AxisValue(0f, "1".toCharArray()))
                    topLabels?.add(AxisValue(1f, "2".toCharArray()))

                    gridNames
                } else {
                    null
                }

        labels?.let {
            // Each label sits at x = i, matching the column index used for bottomValues.
            for (i in it.indices) bottomLabels?.add(AxisValue(i.toFloat(), it[i].toCharArray()))
        }
    }

    /**
     * index is the 0-based bottom column; adding 1 gives the 1-based key suffix used in setData,
     * so selecting column 2 of the type-4 chart reads level "3". An unknown type leaves topValues
     * empty.
     */
    fun setDataTop(index: Int) {
        val prefs = AppContextHolder.getApplicationContext().getSharedPreferences("wg_rez", Context.MODE_PRIVATE)
        topValues = ArrayList()

        if (dataType == 4) {
            topValues?.add(prefs.getInt("TTTbrpobjedaIgrac" + (index + 1), 0))
            topValues?.add(prefs.getInt("TTTbrpobjedaCpu" + (index + 1), 0))
            topValues?.add(prefs.getInt("TTTbrDraw1" + (index + 1), 0))
        } else if (dataType == 1) {
            topValues?.add(prefs.getInt("MEMbrpobjedaIgrac_" + 1 + "_" + (index + 1), 0))
            topValues?.add(prefs.getInt("MEMbrpobjedaIgrac_" + 2 + "_" + (index + 1), 0))
        } else if (dataType == 5) {
            val points1 = prefs.getInt("RUSHbrpobjedaIgrac_" + 1 + "_" + (index + 1), 0)
            val points2 = prefs.getInt("RUSHbrpobjedaIgrac_" + 2 + "_" + (index + 1), 0)

            val level1 = points1 / 1000
            val level2 = points2 / 1000
            val score1 = points1 % 1000
            val score2 = points2 % 1000

            topValues?.add(level1)
            topValues?.add(level2)
        }
    }

    /**
     * The name depends on dataType, so it reflects whatever value setData last set.
     */
    override fun setScoreFragmentName(): String = WidgetUtils.getWidgetCodeNameByType(this.dataType)

    // Keeps the enclosing ScrollView from stealing touch events from the chart.
    private class ScrollTouchListener(private val scrollView: ScrollView?) : View.OnTouchListener {
        // Returning false leaves the event unconsumed, so the chart still handles its own touch
        // and selection.
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            scrollView?.requestDisallowInterceptTouchEvent(true)
            return false
        }
    }

    companion object {
        /**
         * The menu item id that onOptionsItemSelected checks to recognize the delete action.
         */
        private const val constOnResetChartId = 102
    }
}
