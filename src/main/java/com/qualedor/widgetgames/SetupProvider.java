/*
 * Declares a single check that reports whether the implementing object is a setup activity.
 */
package com.qualedor.widgetgames;

public interface SetupProvider {
	public boolean isSetupActivity();
}
