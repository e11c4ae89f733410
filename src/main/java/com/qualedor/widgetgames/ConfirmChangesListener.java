package com.qualedor.widgetgames;

/**
 * Callback run once the user has confirmed pending changes.
 */
public interface ConfirmChangesListener {

    /**
     * Method which will be executed after user confirm changes
     */
	public void onConfirmChanges();
}
