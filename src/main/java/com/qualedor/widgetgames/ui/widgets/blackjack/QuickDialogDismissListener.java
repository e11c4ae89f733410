/*
 * When the style dialog closes, copies the chosen alpha, colours and text size onto the fragment
 * and redraws the preview bitmap and sample text. It reaches the fragment, config and Paint
 * through the QuickDialogClickListener that created it. Nothing is stored here; the values stay on
 * the fragment until confirmChanges writes them.
 */
package com.qualedor.widgetgames.ui.widgets.blackjack;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.qualedor.widgetgames.WidgetUtils;
import com.qualedor.widgetgames.dialogs.QuickDialog;

class QuickDialogDismissListener implements QuickDialog.DialogDismissListener {

    final QuickDialogClickListener clickListener;

    QuickDialogDismissListener(QuickDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss(QuickDialog.DialogOptions dialogOptions) {
        Bitmap bm = Bitmap.createBitmap(clickListener.fragment.bitmapSize(), clickListener.fragment.bitmapSize(), clickListener.config);
        Canvas canvas = new Canvas(bm);
        clickListener.paint.setColor(dialogOptions.backgroundColor);
        // Alpha is set after setColor, because setColor replaces the paint's alpha with that of
        // the dialog's colour.
        clickListener.paint.setAlpha(dialogOptions.alpha);
        clickListener.fragment.setAlpha(dialogOptions.alpha);
        // The colour is read back from the paint, so the stored background colour carries the
        // dialog's alpha rather than the alpha in backgroundColor.
        clickListener.fragment.setBackColor(clickListener.paint.getColor());
        clickListener.fragment.setTextColor(dialogOptions.textColor);
        clickListener.fragment.setTextSize(dialogOptions.textSize);
        WidgetUtils.log("Blackjack Postavke","BJ quick dialog dismissed");
        clickListener.fragment.testText.setTextSize(clickListener.fragment.getTextSize());
        clickListener.fragment.testText.setTextColor(clickListener.fragment.getTextColor());
        canvas.drawPaint(clickListener.paint);
        clickListener.fragment.previewPivot.setImageBitmap(bm);
    }
}
