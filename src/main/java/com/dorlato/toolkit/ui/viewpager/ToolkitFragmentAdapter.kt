/*
 * Serves fragments to a ViewPager by forwarding the page count, item creation, item position and
 * titles to a SmartPageSource. It also keeps its own map of the fragments that are currently
 * instantiated, keyed by page position. When the pager reports a new primary page, that map is
 * used to tell the chosen fragment it was selected and every other registered listener that it was
 * deselected.
 */
package com.dorlato.toolkit.ui.viewpager

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dorlato.toolkit.ui.base.BaseFragment
import com.dorlato.toolkit.ui.base.PageListener

/**
 * PagerAdapter for Fragments (for ViewPager).
 */
open class ToolkitFragmentAdapter(fragmentManager: FragmentManager, private val pagerInterface: SmartPageSource) :
    FragmentPagerAdapter(fragmentManager) {

    /** Holds all currently used fragments. These fragments are 'active' and can be communicated with!  */
    private val registeredFragments = SparseArray<BaseFragment>()
    /**
     * Position last announced as selected; -1 means none yet, so the first resumed primary page
     * always triggers a notification.
     */
    private var currentPosition = -1

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The entry is dropped before the fragment goes away, so later selection notifications
        // skip it.
        registeredFragments.remove(position)
        super.destroyItem(container, position, any)
    }

    /**
     * Iterate over all registered fragments that are page listeners.
     *
     * @param fn called with the iteration index and the registered page listener
     */
    protected fun forEachRegistered(fn: (Int, PageListener?) -> Unit) {
        val count: Int = this.registeredFragments.size()
        for (i in 0 until count) {
            // Keys are page positions, but fn receives the iteration index i: with pages 0, 2 and
            // 5 registered, page 5 arrives as index 2 because SparseArray keeps keys sorted.
            val position = registeredFragments.keyAt(i)
            val pageListener: PageListener? = registeredFragments.get(position, null) as? PageListener
            if (pageListener != null) {
                fn.invoke(i, pageListener)
            }
        }
    }

    override fun getCount() = pagerInterface.count

    /**
     * Only forwarded to [pagerInterface]
     *
     * @see com.dorlato.toolkit.ui.viewpager.SmartPageSource.getItem
     */
    override fun getItem(position: Int) = pagerInterface.getItem(position)

    override fun getItemPosition(any: Any) = pagerInterface.getItemPosition(any)

    override fun getPageTitle(position: Int) = pagerInterface.getPageTitle(position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast throws ClassCastException if the source supplies a fragment that is not a
        // BaseFragment.
        val fragment: BaseFragment = super.instantiateItem(container, position) as BaseFragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)
        if (any is BaseFragment) {
            if (any is PageListener) {
                // If the fragment is not resumed yet, currentPosition stays unchanged, so a later
                // call for the same position still notifies.
                if (currentPosition != position && any.isResumed) {
                    currentPosition = position
                    forEachRegistered { index, pageListener ->
                        if (any === pageListener) {
                            pageListener?.onPageSelected()
                        } else {
                            pageListener?.onPageDeselected()
                        }
                    }
                }
            }
        }
    }
}
