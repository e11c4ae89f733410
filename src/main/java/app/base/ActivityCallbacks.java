package app.base;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Activity events forwarded to a component. See DefaultActivityCallbacks for do-nothing defaults.
 */
public interface ActivityCallbacks {

	void clearResources();

	boolean onActivityOptionsItemSelected(MenuItem menuItem);

	void onActivityResult(int i, int i2, Intent intent);

	boolean onBackPressed(int i);

	void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);
}
