/*
 * Opens the style dialog when the preview is tapped, seeded with the fragment's current alpha,
 * background colour, text colour and text size. It keeps the fragment, the bitmap config and the
 * fragment's shared Paint so that QuickDialogDismissListener can redraw the preview with them.
 */
package com.qualedor.widgetgames.ui.widgets.blackjack;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;

import com.qualedor.widgetgames.dialogs.QuickDialog;

class QuickDialogClickListener implements View.OnClickListener {

    final BlackJackSettingsFragment fragment;
    final Bitmap.Config config;
    final Paint paint;

    QuickDialogClickListener(BlackJackSettingsFragment fragment, Bitmap.Config config, Paint paint) {
        this.fragment = fragment;
        this.config = config;
        this.paint = paint;
    }

    @Override
    public void onClick(View view) {

        QuickDialog.DialogOptions dialogOptions = new QuickDialog.DialogOptions(fragment.getAlpha(),fragment.getBackColor(),fragment.getTextColor(),fragment.getTextSize(),0,0,0,fragment.getActivity().getApplicationContext());
        QuickDialog quickDialog = new QuickDialog(fragment.getActivity(),0,0,dialogOptions);
        quickDialog.setOnDialogDismissListener(new QuickDialogDismissListener(this));
        quickDialog.show();
    }
}
