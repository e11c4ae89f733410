/*
 * Narrows ViewPager to ToolkitFragmentPagerAdapter and exposes page selection as a callback
 * lambda, a selection call and the current fragment, all resolved through that adapter.
 */
package com.dorlato.toolkit.ui.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorlato.toolkit.ui.base.BaseFragment

/**
 * Easily change Pagers/Toolkit adapter.
 */

open class ToolkitPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Holds only the most recently added listener, because each add replaces it.
     */
    protected var pageListener: OnPageChangeListener? = null
    var onPageChange: ((position: Int) -> Unit)? = null

    init {
        // Calls super directly, so this internal listener is not stored in pageListener.
        super.addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onPageChange?.invoke(position)
            }
        })
    }

    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        pageListener = listener
        super.addOnPageChangeListener(listener)
    }

    /**
     * Only a ToolkitFragmentPagerAdapter is accepted. Any other adapter, including null, throws, so the
     * adapter cannot be cleared through this setter.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        if (adapter is ToolkitFragmentPagerAdapter)
            super.setAdapter(adapter)
        else {
            throw IllegalArgumentException("adapter must be of type ToolkitFragmentPagerAdapter !")
        }
    }

    open fun setParallax(transformer: EmptyPageTransformer) {
        // Passing true draws the pages in reverse order while the transformer runs.
        setPageTransformer(true, transformer)
    }

    fun setPageSelected(position: Int) {
        (adapter as? ToolkitFragmentPagerAdapter)?.selectCurrentItem(position)
    }

    /**
     * Resolved on each read from the adapter using the pager's currentItem; it is null when the
     * adapter is not a ToolkitFragmentPagerAdapter.
     */
    val currentFragment: BaseFragment?
        get() = (adapter as? ToolkitFragmentPagerAdapter)?.getCurrentItem(currentItem)
}
