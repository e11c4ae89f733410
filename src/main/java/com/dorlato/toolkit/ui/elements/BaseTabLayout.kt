/*
 * A TabLayout that applies one stored typeface to the TextView children of each tab view.
 * setTypeface stores the typeface and restyles every existing tab, and addTab styles each tab
 * added afterwards. Tabs therefore get the typeface whether they are added before or after it is
 * set. Both paths treat the layout's first child as the strip holding one ViewGroup per tab, at
 * the tab's index.
 */
package com.dorlato.toolkit.ui.elements

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import app.bundle.AppContextHolder
import com.google.android.material.tabs.TabLayout

class BaseTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {

    /**
     * Null means no typeface was set, and both styling paths do nothing.
     */
    internal var calligraphyTypeface: Typeface? = null

    private fun applyTypefaceToTabs() {
        if (this.calligraphyTypeface != null) {
            // Child 0 is treated as the strip whose child at index i is the view for tab i.
            val slidingTabStrip = getChildAt(0) as ViewGroup
            var tabIndex = 0
            // lastTab is the last index; with no tabs it is -1 and nothing runs. The loop is
            // inclusive: with 3 tabs, tabIndex visits 0, 1 and 2.
            val lastTab = this.tabCount - 1
            if (lastTab >= 0) {
                while (true) {
                    val tab = slidingTabStrip.getChildAt(tabIndex) as ViewGroup
                    var childIndex = 0
                    val lastChild = tab.childCount - 1
                    if (lastChild >= 0) {
                        while (true) {
                            val tabViewChild = tab.getChildAt(childIndex)
                            // Only direct children are checked; a TextView nested deeper keeps its
                            // typeface.
                            if (tabViewChild is TextView) {
                                tabViewChild.setTypeface(this.calligraphyTypeface)
                            }
                            if (childIndex == lastChild) {
                                break
                            }
                            childIndex++
                        }
                    }
                    if (tabIndex == lastTab) {
                        break
                    }
                    tabIndex++
                }
            }
        }
    }

    override fun addTab(tab: TabLayout.Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        if (this.calligraphyTypeface != null) {
            val slidingTabStrip = getChildAt(0) as ViewGroup
            // super.addTab has already placed the tab, so its position indexes its view in the
            // strip, and only this one tab is styled.
            val tabView = slidingTabStrip.getChildAt(tab.getPosition()) as ViewGroup
            var childIndex = 0
            val lastChild = tabView.childCount - 1
            if (lastChild >= 0) {
                while (true) {
                    val tabViewChild = tabView.getChildAt(childIndex)
                    if (tabViewChild is TextView) {
                        tabViewChild.setTypeface(this.calligraphyTypeface)
                    }
                    if (childIndex == lastChild) {
                        break
                    }
                    childIndex++
                }
            }
        }
    }

    fun setTypeface(typeface: Typeface) {
        this.calligraphyTypeface = typeface
        applyTypefaceToTabs()
    }

    fun setTypeface(typeface: String) {
        try {
            // The string is an asset path in the application assets. If loading throws, the
            // exception is caught and the stored typeface stays as it was.
            setTypeface(Typeface.createFromAsset(AppContextHolder.applicationContext.assets, typeface))
        } catch (e: Exception) {
        }
    }
}
