package app.base;

import android.content.Intent;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

public interface DefaultActivityCallbacks extends ActivityCallbacks {
	/**
	 * Fallbacks that implementers call explicitly. Every method does nothing, and both boolean
	 * methods return false.
	 */
	final class DefaultImpls {

		public static void clearResources(DefaultActivityCallbacks defaultActivityCallbacks) {
		}

		public static boolean onActivityOptionsItemSelected(DefaultActivityCallbacks defaultActivityCallbacks, MenuItem menuItem) {
			Intrinsics.checkParameterIsNotNull(menuItem, "item");
			return false;
		}

		public static void onActivityResult(DefaultActivityCallbacks defaultActivityCallbacks, int i, int i2, Intent intent) {
		}

		public static boolean onBackPressed(DefaultActivityCallbacks defaultActivityCallbacks, int i) {
			return false;
		}

		public static void onRequestPermissionsResult(DefaultActivityCallbacks defaultActivityCallbacks, int i, String[] strArr, int[] iArr) {
			// Only the null checks apply. The arrays are otherwise ignored.
			Intrinsics.checkParameterIsNotNull(strArr, "permissions");
			Intrinsics.checkParameterIsNotNull(iArr, "grantResults");
		}
	}

}
