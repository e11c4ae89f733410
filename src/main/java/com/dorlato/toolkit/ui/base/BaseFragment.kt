package com.dorlato.toolkit.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.base.ActivityCallbacks
import app.base.FragmentCallbacks

/**
 * Fragment hosted by BaseActivity, which registers it as an ActivityCallbacks in addFragment and
 * unregisters it when the fragment tells its FragmentCallbacks that it was destroyed.
 */
abstract class BaseFragment : Fragment(), ActivityCallbacks {

    /** The view made by setView; null before onCreateView and after onDestroyView. */
    var mRootView: View? = null

    private var fragmentCreatedListener: FragmentCallbacks? = null
    private var viewCache: HashMap<Int, View?>? = null

    fun setFragmentCreatedListener(listener: FragmentCallbacks?) {
        fragmentCreatedListener = listener
    }

    /** Inflates layout into container (not attached) and keeps it as mRootView. */
    fun setView(@LayoutRes layout: Int, inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(layout, container, false)
        mRootView = view
        return view
    }

    /** The fragment's view (androidx.fragment 1.0 has no requireView); throws while there is none. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentCreatedListener?.onFragmentCreated(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRootView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentCreatedListener?.onFragmentDestroyed(this)
        fragmentCreatedListener = null
    }

    /** Looks a view up once under getView() and caches it; null while there is no view. */
    open fun `_$_findCachedViewById`(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            cache[id] = view
        }
        return view
    }

    open fun `_$_clearFindViewByIdCache`() {
        viewCache?.clear()
    }

    override fun clearResources() {
    }

    override fun onActivityOptionsItemSelected(menuItem: MenuItem): Boolean = false

    override fun onBackPressed(level: Int): Boolean = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }
}
