/*
 * Lets Java code build a Bundle from key/value pairs by forwarding them to the Kotlin bundleOf.
 */
package app.bundle;

import android.os.Bundle;

import kotlin.Pair;

/**
 * Java name for bundleOf (BundleKt.kt).
 */
public final class BundleUtils {
	private BundleUtils() {
	}

	@SafeVarargs
	public static Bundle bundleOf(Pair<String, ?>... params) {
		return BundleKt.bundleOf(params);
	}
}
