/*
 * Second half of the confirm-button pulse started in BaseSetupFragment.onPageSelected: run grows
 * the button back to scale 1.0 over 200 ms with an overshoot, with no delay and a no-op end
 * action.
 */
package com.qualedor.widgetgames.billing.base;

import android.view.animation.OvershootInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

final class ConfirmAnimationRunnable implements Runnable {
    final FloatingActionButton button;

    @Override
    public final void run() {
        button.animate().scaleX(1.0f).scaleY(1.0f).setStartDelay(0).setInterpolator(new OvershootInterpolator(4.0f)).setDuration(200).withEndAction(EmptyRunnable.INSTANCE).start();
    }

    ConfirmAnimationRunnable(FloatingActionButton button) {
        this.button = button;
    }
}
