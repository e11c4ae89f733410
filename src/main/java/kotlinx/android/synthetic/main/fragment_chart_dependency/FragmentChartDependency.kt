// View accessors for layout fragment_chart_dependency, in the package the Kotlin Android Extensions
// plugin generated them in (no such plugin runs in this build). Looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_chart_dependency

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.qualedor.widgetgames.R
import lecho.lib.hellocharts.view.ColumnChartView

val Fragment.chart_top: ColumnChartView? get() = view?.findViewById(R.id.chart_top)
val Fragment.chart_bottom: ColumnChartView? get() = view?.findViewById(R.id.chart_bottom)
val Fragment.highscore_info_button: ImageView? get() = view?.findViewById(R.id.highscore_info_button)
val Fragment.conf_main_1: TextView? get() = view?.findViewById(R.id.conf_main_1)
