package app.bundle;

import android.content.Context;

import com.dorlato.toolkit.global.ToolkitAppClass;

public final class AppContextHolder {

	/**
	 * Captured once at class load, so the toolkit context must exist before this class is first
	 * touched.
	 */
	private static final Context applicationContext = ToolkitAppClass.Companion.getContext();

	static {
		ToolkitAppClass.Companion.getConstants();
		ScreenUtils.getScreenWidthInPixel(applicationContext);
		ScreenUtils.getScreenHeightInPixel(applicationContext);
	}

	public static final Context getApplicationContext() {
		return applicationContext;
	}
}
