package app.common.core.util.network;

import android.content.Context;

import app.bundle.ScreenUtils;

/**
 * The network check BillingBaseActivity asks for; the one check lives in ScreenUtils.isOnline.
 */
public final class NetworkUtils {
	private NetworkUtils() {
	}

	public static boolean isOnline(Context context) {
		return ScreenUtils.isOnline(context);
	}
}
