package com.qualedor.widgetgames;

import android.view.View;

/**
 * Callback for the done button, passing the tapped view and chosen level.
 */
public interface DoneSelectedListener {

    /* Called when the user taps a done button.
    * @param view the View of the button
    * @param selectedLevel selected integer level for the game
    */
	public void OnDoneSelected(View view, int selectedLevel);

}
