package app.bundle;

import android.content.Context;

import com.dorlato.toolkit.global.ToolkitAppClass;

public final class AppContextHolder {

	/**
	 * Captured at class load, so the toolkit context must exist before this class is first
	 * touched; ToolkitAppClass.onCreate sets it again for each new application.
	 */
	public static Context applicationContext = ToolkitAppClass.Companion.getContext();

	static {
		ToolkitAppClass.Companion.getConstants();
		ScreenUtils.getScreenWidthInPixel(applicationContext);
		ScreenUtils.getScreenHeightInPixel(applicationContext);
	}

	public static final Context getApplicationContext() {
		return applicationContext;
	}
}
