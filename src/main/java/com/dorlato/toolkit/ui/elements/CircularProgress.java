package com.dorlato.toolkit.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * A progress bar that takes the shape of a circle.
 *
 * @property [min] The minimum value of the progress.
 * @property [max] The maximum value of the progress.
 * @property [progress] The current progress value.
 * @property [color] The color of the progress arc.
 * @property [progressBackground] The color of the background of the progress arc.
 * @property [strokeWidth] The width of the progress arc.
 */
public final class CircularProgress extends View {

    private Paint progressPaint;
    private Paint backgroundPaint;
    private float startAngle;
    private RectF bounds;

    private int min;
    private int max;
    private float progress;
    private int color;
    private int progressBackground;
    private float strokeWidth;


    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Android measures arc angles clockwise from the 3 o'clock position, so -90 starts the arc
        // at 12 o'clock.
        startAngle = -90;
        bounds = new RectF();

        // Both paints draw outlines only (STROKE), so the oval and the arc are rings rather than
        // filled discs.
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        min = 0;
        max = 100;
        progress = 0f;
        color = Color.BLACK;
        progressBackground = Color.GRAY;
        strokeWidth = 10f;
        progressPaint.setColor(color);
        backgroundPaint.setColor(progressBackground);
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    public final void setColor(int color) {
        this.color = color;
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public final int getColor() {
        return this.color;
    }

    public final void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public final int getMin() {
        return min;
    }

    public final void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public final int getMax() {
        return max;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public final float getProgress() {
        return progress;
    }

    public final void setProgressBackground(int progressBackground) {
        this.progressBackground = progressBackground;
        backgroundPaint.setColor(progressBackground);
        invalidate();
        requestLayout();
    }

    public final int getProgressBackground() {
        return progressBackground;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
        requestLayout();
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);

        if (bounds != null) {
            // The background ring is drawn first so that the progress arc paints over it.
            canvas.drawOval(bounds, backgroundPaint);
            // Sweep is the share of the min..max range turned into degrees, e.g. progress 25 with
            // min 0 and max 100 gives 90 degrees, a quarter circle.
            float sweepAngle = ((progress - min) * 360f) / (max - min);
            canvas.drawArc(bounds, startAngle, sweepAngle, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int defaultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view is forced square on the smaller side so that the circle fits both dimensions.
        int size = Math.min(defaultWidth, defaultHeight);

        setMeasuredDimension(size, size);

        if (bounds != null) {
            // A stroke is centred on its path, so the oval is inset by half the stroke width to
            // keep it inside the view, e.g. size 100 and stroke 10 give bounds 5 to 95. The inset
            // uses strokeWidth at measure time, which is why setStrokeWidth requests a layout.
            bounds.set(0f + strokeWidth / 2.0f, 0f + strokeWidth / 2.0f,
                    size - strokeWidth / 2.0f, size - strokeWidth / 2.0f);
        } else {
            throw new NullPointerException();
        }
    }
}
