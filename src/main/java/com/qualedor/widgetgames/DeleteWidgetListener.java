package com.qualedor.widgetgames;

/**
 * Callback for the delete widget button; it takes no arguments.
 */
public interface DeleteWidgetListener {

    /**
     * Method called when user taps on delete widget button
     */
	public void onDeleteWidgetClick();
}
