/*
 * Gives every ActivityCallbacks hook a do-nothing default, so an implementer overrides only the
 * hooks it needs. Each default method forwards to a static twin in DefaultImpls. A class can call
 * that twin directly when it overrides a hook but still wants the base behavior.
 */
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
	default void onActivityResult(int requestCode, int resultCode, Intent data) {
		DefaultImpls.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	default boolean onBackPressed(int level) {
		return DefaultImpls.onBackPressed(this, level);
	}

	@Override
	default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		DefaultImpls.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * The static methods ignore their receiver argument, and the two boolean ones always return
	 * false.
	 */
	final class DefaultImpls {

		public static void clearResources(DefaultActivityCallbacks defaultActivityCallbacks) {
		}

		public static boolean onActivityOptionsItemSelected(DefaultActivityCallbacks defaultActivityCallbacks, MenuItem menuItem) {
			// A null item is rejected with an exception before false is returned; the
			// onActivityResult and onBackPressed twins make no such check.
			Intrinsics.checkParameterIsNotNull(menuItem, "item");
			return false;
		}

		public static void onActivityResult(DefaultActivityCallbacks defaultActivityCallbacks, int requestCode, int resultCode, Intent data) {
		}

		public static boolean onBackPressed(DefaultActivityCallbacks defaultActivityCallbacks, int level) {
			return false;
		}

		public static void onRequestPermissionsResult(DefaultActivityCallbacks defaultActivityCallbacks, int requestCode, String[] permissions, int[] grantResults) {
			// Only checks that both arrays are non-null; no permission result is processed here.
			Intrinsics.checkParameterIsNotNull(permissions, "permissions");
			Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
		}
	}

}
