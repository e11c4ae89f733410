package app.bundle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ScreenUtils {
	private ScreenUtils() {
	}

	public static int getScreenWidthInPixel(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightInPixel(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * True when the active network is connected (or connecting); false with no network or no
	 * ConnectivityManager.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnectedOrConnecting();
	}
}
