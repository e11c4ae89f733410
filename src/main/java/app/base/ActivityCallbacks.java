/*
 * Declares hooks that a helper receives from its host activity: resource cleanup, menu selection,
 * activity results, back presses and permission results.
 */
package app.base;

import android.content.Intent;
import android.view.MenuItem;

public interface ActivityCallbacks {

	void clearResources();

	boolean onActivityOptionsItemSelected(MenuItem menuItem);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	boolean onBackPressed(int level);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
