/*
 * Shows a column chart of saved score counts for one game, chosen by dataType (2, 3, 4 or 6).
 * setData reads the counts from the "wg_rez" shared preferences into values and builds one axis
 * label per column. generateChart then builds zero-height columns, fixes the viewport from the
 * largest count, and animates each column up to its stored count through applyTargets.
 * onActivityCreated must call setData before generateChart, because column count and viewport come
 * from the lists it fills. Types other than 4 get a delete menu item that clears the stored scores
 * and animates the bars back to zero; type 4 gets a fixed chart height and no menu.
 */
package com.qualedor.widgetgames.about

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.bundle.AppContextHolder
import com.qualedor.widgetgames.R
import com.qualedor.widgetgames.ViewIds
import com.qualedor.widgetgames.WidgetUtils
import com.qualedor.widgetgames.billing.base.BaseScoreFragment
import com.qualedor.widgetgames.dialogs.InfoPopup
import com.dorlato.toolkit.ui.base.PageListener
import lecho.lib.hellocharts.util.ChartUtils
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.ColumnChartView

class HighscoreChartFragment : BaseScoreFragment(), PageListener {

    /**
     * Selects the game. A value other than 2, 3, 4 or 6 leaves both lists empty in setData, so the
     * chart has no columns.
     */
    var dataType: Int = 2

    /**
     * One count per column, in the same order as axisValues; null until setData runs.
     */
    private var values : MutableList<Int>? = null

    private var axisValues: MutableList<AxisValue>? = null
    private var axisXName : String? = null
    private var columnData: ColumnChartData? = null

    private var labelsOnlyForSelected: Boolean = false
    private val hasLabels: Boolean = true
    private val showAxes: Boolean = true

    /**
     * Filled by setData and handed to InfoPopup in onActivityCreated, so it is only meaningful
     * after setData.
     */
    private var infoText : String = ""
    var infoPopup : InfoPopup? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        return setView(R.layout.fragment_chart_columns, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For type 4 the chart's grandparent view is given a fixed height from resources and extra
        // padding is turned off; other types keep default sizing and the options menu.
        if (dataType == 4){

            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (resources.getDimension(R.dimen.setupHighscoreColumnsHeight).toInt()))

            val parent = view.findViewById<View>(ViewIds.chart).parent.parent
            (parent as View).layoutParams = params
            setAddExtraPadding(false)
        }else{
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (dataType != 4) {
            // Clearing first leaves only the delete item; its id 102 is what onOptionsItemSelected
            // matches.
            menu.clear()
            menu.add(0, 102, 2, resources.getString(R.string.confDelete))?.setIcon(R.drawable.ic_delete_black_24dp)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The score fragment's name is the widget code name for the current type.
     */
    override fun setScoreFragmentName() : String {
        return WidgetUtils.getWidgetCodeNameByType(dataType)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens a confirmation dialog; only the positive button deletes anything.
        if (dataType != 4 && item.itemId == 102) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(getString(R.string.confDeleteScore, WidgetUtils.getWidgetNameByType(dataType)))
            builder.setCancelable(true)
            builder.setMessage(R.string.confDeleteScoreMessage)
            builder.setNegativeButton(R.string.confCancel, null)
            builder.setPositiveButton(R.string.confOK, DialogInterface.OnClickListener { _, _ ->
                val sharedPref = activity?.getSharedPreferences("wg_rez", Context.MODE_PRIVATE)
                // delete scores from pref
                when (dataType) {
                    // Type 4 never reaches here because of the check above; any other unmatched
                    // type resets no preferences but still animates the chart to zero.
                    2 -> WidgetUtils.resetFifteenScore(sharedPref)
                    3 -> WidgetUtils.resetHanoiScore(sharedPref)
                    6 -> WidgetUtils.resetBlackjackScore(sharedPref)
                }

                // Only the chart targets are zeroed; values keeps the old counts, so the viewport
                // stays scaled to them.
                resetChart()
            })
            builder.show()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before generateChart and before the InfoPopup is built, since both read what
        // setData fills.
        setData(dataType, AppContextHolder.getApplicationContext())
        generateChart()

        infoPopup = InfoPopup(activity, 2, infoText)
        // The button toggles the popup: a second tap dismisses it.
        view!!.findViewById<ImageView>(ViewIds.highscore_info_button).setOnClickListener {
            if (infoPopup?.isShowing == true){
                infoPopup?.dismiss()
            }else {
                infoPopup?.show(view?.findViewById<ImageView>(ViewIds.highscore_info_button))
            }
        }
    }

    override fun onDestroyView() {
        // Dismissed here so the popup does not stay on screen after the view it anchors to is
        // destroyed.
        infoPopup?.apply { if (isShowing) { dismiss() } }
        super.onDestroyView()
    }

    /**
     * Sets each column's subcolumn target to the count at the same index, or 0 when missing; for
     * values [5, 2, 0] the bars animate to 5, 2 and 0.
     */
    private fun applyTargets(){
        columnData?.columns?.forEachIndexed { index, column ->
            column?.values?.forEach { item -> item.setTarget(values?.getOrNull(index)?.toFloat() ?: 0f) }
        }
    }

    fun generateChart() {
        val numSubcolumns = 1
        // axisValues has one entry per label, and each game adds exactly as many values as labels,
        // so both lists line up.
        val numColumns = axisValues?.size ?: 0

        // Each column has a single subcolumn.
        val columns = ArrayList<Column>()

        for (i in 0 until numColumns) {

            val values = ArrayList<SubcolumnValue>()
            for (j in 0..numSubcolumns - 1) {
                // Starting at 0 lets the animation grow each bar up to its target.
                values.add(SubcolumnValue(0f, ChartUtils.COLOR_BLUE))
            }

            val column = Column(values)
            column.setHasLabels(hasLabels)
            column.setHasLabelsOnlyForSelected(labelsOnlyForSelected)
            columns.add(column)
        }

        view!!.findViewById<ColumnChartView>(ViewIds.chart).setInteractive(false)

        columnData = ColumnChartData(columns)
        view!!.findViewById<ColumnChartView>(ViewIds.chart).columnChartData = columnData

        val maxValue = (values?.maxOrNull() ?: 0)
        // Automatic viewport calculation is off so the fixed viewport below is kept.
        view!!.findViewById<ColumnChartView>(ViewIds.chart).isViewportCalculationEnabled = false

        // Leaves 20% headroom: a maximum of 10 gives a top of 12. A maximum of 0 uses 1 so the
        // viewport keeps a non-zero height.
        val topValue = if (maxValue == 0) 1f else { (maxValue + (maxValue * 0.2f)) }
        // The range from -0.5 to size - 0.5 centres each column on its integer x; three values
        // give -0.5 to 2.5.
        val v = Viewport(-0.5f, topValue, (values?.size ?: 0) - 0.5f, 0f)
        view!!.findViewById<ColumnChartView>(ViewIds.chart).maximumViewport = v
        view!!.findViewById<ColumnChartView>(ViewIds.chart).currentViewport = v

        if (showAxes) {

            // text size is set in integer resources, read it and apply
            resources.getInteger(R.integer.setupChartTextSizeSmall)
            // Both axes use the big text size.
            val chartTextSizeBig = resources.getInteger(R.integer.setupChartTextSizeBig)

            val axisX = Axis(axisValues)
            axisX.textColor = resources.getColor(R.color.purple_darker)
            val axisY = Axis()
            axisY.setHasLines(true)
            axisY.lineColor = resources.getColor(R.color.purple_middle)
            axisY.textColor = resources.getColor(R.color.purple_darker)

            axisY.textSize = chartTextSizeBig
            axisX.textSize = chartTextSizeBig

            axisXName?.let { axisX.name = it }
            axisY.name = resources.getString(R.string.HighscoreAxisLabelScore)
            axisX.maxLabelChars = 1

            columnData?.axisXBottom = axisX
            columnData?.axisYLeft = axisY
        } else {
            columnData?.axisXBottom = null
            columnData?.axisYLeft = null
        }

        // Any running animation is cancelled before the new targets are set, then a 1000 ms
        // animation runs.
        view!!.findViewById<ColumnChartView>(ViewIds.chart).cancelDataAnimation()
        applyTargets()
        view!!.findViewById<ColumnChartView>(ViewIds.chart).startDataAnimation(1000L)
    }

    fun resetChart(){
        view!!.findViewById<ColumnChartView>(ViewIds.chart).cancelDataAnimation()
        // toList copies only the list; the SubcolumnValue objects are the chart's own, so setting
        // targets on them changes the chart.
        columnData?.columns?.map { column -> column.values.toList() }
            ?.flatten()
            ?.onEach { item -> item.setTarget(0f) }
        view!!.findViewById<ColumnChartView>(ViewIds.chart).startDataAnimation(1000L)
    }

    /**
     * Rebuilds values and axisValues on every call. The title is set only if the view already
     * exists, but resources are read in every branch, so the fragment must be attached.
     */
    fun setData(dataType : Int, context : Context) {
        this.dataType = dataType
        val sharedPref = context.getSharedPreferences("wg_rez", Context.MODE_PRIVATE)
        values = ArrayList()
        axisValues = ArrayList()
        var labels : Array<String>? = null
        when {
            dataType == 3 ->
            {
                view?.findViewById<TextView>(ViewIds.conf_main_1)?.text = resources.getString(R.string.HighscoreChartHanoi)
                infoText = resources.getString(R.string.HighscoreInfoHanoi)
                axisXName = resources.getString(R.string.HighscoreAxisLabelHanoi)
                labels = arrayOf("3","4","5","6","7","8")
                // Hanoi keys end with the disc count label, "3" through "8".
                labels.indices.forEach{ i -> values?.add(sharedPref.getInt("HANbrpobjedaIgrac" + labels!![i], 0)) }
            }
            dataType == 2 -> {
                view?.findViewById<TextView>(ViewIds.conf_main_1)?.text = resources.getString(R.string.HighscoreChartFifteen)
                infoText = resources.getString(R.string.HighscoreInfoFifteen)
                axisXName = resources.getString(R.string.HighscoreAxisLabelGridSize)
                labels = arrayOf("3x3","4x4","5x5")
                // Fifteen keys end with the tile count of the grid: i = 0, 1, 2 gives 9, 16 and
                // 25.
                labels.indices.forEach{ i -> values?.add(sharedPref.getInt("FIFbrpobjedaIgrac" + (i + 3) * (i + 3), 0)) }
            }
            dataType == 4  -> {
                view?.findViewById<TextView>(ViewIds.conf_main_1)?.text = resources.getString(R.string.HighscoreChartTTT2players)
                infoText = resources.getString(R.string.HighscoreInfoTTT2players)
                axisXName = null
                labels = arrayOf("X","O",resources.getString(R.string.HighscoreAxisLabelDraws))
                // Order is X wins, O wins, then draws, matching the labels.
                values?.add(sharedPref.getInt("TTTbrpobjedaX",0))
                values?.add(sharedPref.getInt("TTTbrpobjedaO",0))
                values?.add(sharedPref.getInt("TTTbrDraw2",0))
            }
            dataType == 6  -> {
                view?.findViewById<TextView>(ViewIds.conf_main_1)?.text = resources.getString(R.string.HighscoreChartBlackJack)
                infoText = resources.getString(R.string.HighscoreInfoBlackJack)
                axisXName = null
                labels = arrayOf(resources.getString(R.string.messageYou), resources.getString(R.string.confDealer), resources.getString(R.string.HighscoreAxisLabelPushes))
                // Order is player wins, dealer wins, then pushes, matching the labels.
                values?.add(sharedPref.getInt("BJbrpobjedaIgrac",  0))
                values?.add(sharedPref.getInt("BJbrpobjedaCPU",    0))
                values?.add(sharedPref.getInt("BJbrPush",   0))
            }
        }
        // One AxisValue per label at x = index, the same positions the columns and viewport use.
        labels?.forEachIndexed { i, _ -> axisValues?.add(AxisValue(i.toFloat(), labels?.get(i)?.toCharArray())) }
    }

    override fun onPageSelected() {
        // Screen tracking starts only for types other than 4.
        if (dataType != 4) {
            trackScreenStart()
        }
    }

    override fun onPageDeselected() {
        // Delegates to PageListener's own onPageDeselected.
        super<PageListener>.onPageDeselected()
    }

    companion object {
    }
}
