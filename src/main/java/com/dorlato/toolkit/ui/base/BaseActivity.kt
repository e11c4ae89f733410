/*
 * Base activity that passes framework events to a list of weakly held ActivityCallbacks and hosts
 * fragments in R.id.fragment_container. addFragment registers each fragment as a callback,
 * onFragmentDestroyed unregisters it, and onCreate registers the PermissionManager instance.
 * Activity results and permission results go to every live callback. Back presses and menu
 * selections stop at the first callback that returns true, then fall to the overridable
 * AfterDelegates hooks. onDestroy releases every callback and empties the list.
 */
package com.dorlato.toolkit.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.R
import app.animation.AnimationPresets
import app.base.ActivityCallbacks
import app.base.AnimationSpecProvider
import app.base.FragmentCallbacks
import app.permission.PermissionMarker
import app.permission.PermissionManager
import com.dorlato.toolkit.global.ToolkitAppClass
import java.lang.ref.WeakReference

open class BaseActivity : AppCompatActivity(), FragmentCallbacks, PermissionMarker {
    /**
     * Callbacks are held weakly, so registering one does not keep it alive. Entries whose referent
     * was collected stay in the list and are skipped by the null-safe calls in each dispatch loop,
     * which runs in registration order.
     */
    private val lifecycleCallbacks: MutableList<WeakReference<ActivityCallbacks>> = ArrayList()
    /**
     * Set false in onDestroy; after that, addFragment neither registers the fragment nor commits
     * the transaction.
     */
    private var lifecycleActive = true



    /**
     * Null when the container is empty or holds a fragment that is not a BaseFragment.
     */
    protected val currentFragment: BaseFragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragment

    fun addFragment(fragment: BaseFragment, addToBackStack: Boolean = false, animationType: AnimationSpecProvider = AnimationPresets.BOTTOM_UP_FADE,  replace: Boolean = true, tag: String? = null) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(animationType.animIn, animationType.animOut, animationType.animInPop, animationType.animOutPop)
        // replace first removes the fragments already in the container; add puts the new one on
        // top of them.
        if (replace) {
            // With tag null, the class simple name is used, so a fragment of class HomeFragment
            // gets the tag "HomeFragment" for both the transaction and the back stack entry.
            transaction.replace(R.id.fragment_container, fragment, tag ?: fragment.javaClass.simpleName)
        } else {
            transaction.add(R.id.fragment_container, fragment, tag ?: fragment.javaClass.simpleName)
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag ?: fragment.javaClass.simpleName)
        }
        if (lifecycleActive) {
            // Registration lets the fragment receive back presses, menu selections and results.
            // The listener link lets onFragmentDestroyed unregister it later.
            // commitAllowingStateLoss does not throw after state was saved, but the change may be
            // lost on restore.
            registerLifecycleCallback(fragment)
            fragment.setFragmentCreatedListener(this)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onFragmentCreated(success: Boolean) {
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (lifecycleCallback in lifecycleCallbacks) {
            val callback: ActivityCallbacks? = lifecycleCallback.get()
            callback?.onActivityResult(requestCode, resultCode, data)
        }
    }




    override fun onBackPressed() {
        var haveFragmentBackPressed = false
        for (lifecycleCallback in lifecycleCallbacks) {
            val callback: ActivityCallbacks? = lifecycleCallback.get()
            // The first callback returning true consumes the press, and later callbacks are not
            // asked.
            if (callback?.onBackPressed(0) == true) {
                haveFragmentBackPressed = true
                break
            }
        }
        // The default back handling runs only when neither a delegate nor the subclass hook
        // consumed the press.
        if (!haveFragmentBackPressed && !onBackPressedAfterDelegates(0)) {
            super.onBackPressed()
        }
    }

    /**
     * Subclasses override this to handle a back press no callback took; returning true skips the
     * default back behaviour.
     */
    open fun onBackPressedAfterDelegates(level: Int): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tac = application as ToolkitAppClass
        // Registered here so it receives the activity and permission results dispatched below.
        registerLifecycleCallback(PermissionManager.getInstance())

        this.lifecycleActive = true
    }


    open fun onOptionsItemSelectedAfterDelegates(item: MenuItem, level: Int): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var haveFragmentOptionsItemSelected = false
        for (lifecycleCallback in lifecycleCallbacks) {
            val callback: ActivityCallbacks? = lifecycleCallback.get()
            if (callback?.onActivityOptionsItemSelected(item) == true) {
                haveFragmentOptionsItemSelected = true
                break
            }
        }
        // Unlike onBackPressed, no super call follows: when neither the delegates nor the hook
        // handle the item, false is returned.
        return haveFragmentOptionsItemSelected || onOptionsItemSelectedAfterDelegates(item, 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (lifecycleCallback in lifecycleCallbacks) {
            val callback: ActivityCallbacks? = lifecycleCallback.get()
            callback?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun registerLifecycleCallback(callback: ActivityCallbacks) {
        lifecycleCallbacks.add(WeakReference(callback))
    }

    fun unregisterLifecycleCallback(callback: ActivityCallbacks?) {
        if (callback != null) {
            // Entries are matched by equals, so every entry for the callback is removed,
            // duplicates included, and clearResources runs once per matched entry.
            lifecycleCallbacks.removeAll { callbackRef ->
                if (callbackRef.get() == callback) {
                    callbackRef.get()?.clearResources()
                    true
                } else false
            }
        }
    }

    override fun onDestroy() {
        lifecycleActive = false
        // clearResources must run while the referents are still reachable, so it comes before the
        // references are cleared and the list is emptied.
        for (lifecycleCallback in lifecycleCallbacks) {
            lifecycleCallback.get()?.clearResources()
        }
        for (lifecycleCallback in lifecycleCallbacks) {
            lifecycleCallback.clear()
        }
        lifecycleCallbacks.clear()
        super.onDestroy()
    }

    override fun onFragmentDestroyed(fragment: BaseFragment) {
        unregisterLifecycleCallback(fragment)
    }
}
