package app.base;

import android.content.Intent;
import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

public interface DefaultActivityCallbacks extends ActivityCallbacks {
	@Override
	default void clearResources() {
		DefaultImpls.clearResources(this);
	}

	@Override
	default boolean onActivityOptionsItemSelected(MenuItem menuItem) {
		return DefaultImpls.onActivityOptionsItemSelected(this, menuItem);
	}

	@Override
	default void onActivityResult(int i, int i2, Intent intent) {
		DefaultImpls.onActivityResult(this, i, i2, intent);
	}

	@Override
	default boolean onBackPressed(int i) {
		return DefaultImpls.onBackPressed(this, i);
	}

	@Override
	default void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
		DefaultImpls.onRequestPermissionsResult(this, i, strArr, iArr);
	}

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
