// View accessors for layout fragment_active_widgets, in the package the Kotlin Android Extensions
// plugin generated them in (no such plugin runs in this build). Looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_active_widgets

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.qualedor.widgetgames.R

val Fragment.activeWidgetsLayout: View? get() = view?.findViewById(R.id.activeWidgetsLayout)
val Fragment.noWidgetsLayout: LinearLayout? get() = view?.findViewById(R.id.noWidgetsLayout)
