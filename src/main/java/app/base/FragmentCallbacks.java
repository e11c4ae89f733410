/*
 * Declares hooks for the outcome of a fragment's creation and for its destruction.
 */
package app.base;

import com.dorlato.toolkit.ui.base.BaseFragment;

public interface FragmentCallbacks {

	void onFragmentCreated(boolean success);

	void onFragmentDestroyed(BaseFragment fragment);
}
