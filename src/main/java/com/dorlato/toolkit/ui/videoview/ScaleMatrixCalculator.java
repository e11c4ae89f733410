/*
 * Builds an android.graphics.Matrix that scales content drawn over a view of viewSize so that it
 * shows videoSize under a chosen ScalableType. getScaleMatrix maps each type to a helper, most of
 * which pass a PivotPoint on to pivotFitMatrix, fitMatrix or cropMatrix, and scaleAroundPivot
 * turns that pivot into view coordinates for Matrix.setScale. Factors are relative to the view, so
 * a factor of 1 leaves the content spanning the whole view on that axis. Both sizes are fixed at
 * construction, so a change in either needs a new instance.
 */
package com.dorlato.toolkit.ui.videoview;

import android.graphics.Matrix;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleMatrixCalculator {
    private final ViewSize viewSize;
    private final ViewSize videoSize;

    public ScaleMatrixCalculator(ViewSize viewSize, ViewSize videoSize) {
        Intrinsics.checkParameterIsNotNull(viewSize, "mViewSize");
        Intrinsics.checkParameterIsNotNull(videoSize, "mVideoSize");
        this.viewSize = viewSize;
        this.videoSize = videoSize;
    }

    /**
     * Each call builds a new Matrix. A type not listed in the switch returns null.
     */
    public final Matrix getScaleMatrix(ScalableType scalableType) {
        Intrinsics.checkParameterIsNotNull(scalableType, "scalableType");
        switch (scalableType) {
            case NONE:
                return this.originalSizeMatrix();
            case FIT_XY:
                return this.stretchMatrix();
            case FIT_START:
                return this.fitStartMatrix();
            case FIT_CENTER:
                return this.fitCenterMatrix();
            case FIT_END:
                return this.fitEndMatrix();
            case LEFT_TOP:
                return this.pivotFitMatrix(PivotPoint.LEFT_TOP);
            case LEFT_CENTER:
                return this.pivotFitMatrix(PivotPoint.LEFT_CENTER);
            case LEFT_BOTTOM:
                return this.pivotFitMatrix(PivotPoint.LEFT_BOTTOM);
            case CENTER_TOP:
                return this.pivotFitMatrix(PivotPoint.CENTER_TOP);
            case CENTER:
                return this.pivotFitMatrix(PivotPoint.CENTER);
            case CENTER_BOTTOM:
                return this.pivotFitMatrix(PivotPoint.CENTER_BOTTOM);
            case RIGHT_TOP:
                return this.pivotFitMatrix(PivotPoint.RIGHT_TOP);
            case RIGHT_CENTER:
                return this.pivotFitMatrix(PivotPoint.RIGHT_CENTER);
            case RIGHT_BOTTOM:
                return this.pivotFitMatrix(PivotPoint.RIGHT_BOTTOM);
            case LEFT_TOP_CROP:
                return this.cropMatrix(PivotPoint.LEFT_TOP);
            case LEFT_CENTER_CROP:
                return this.cropMatrix(PivotPoint.LEFT_CENTER);
            case LEFT_BOTTOM_CROP:
                return this.cropMatrix(PivotPoint.LEFT_BOTTOM);
            case CENTER_TOP_CROP:
                return this.cropMatrix(PivotPoint.CENTER_TOP);
            case CENTER_CROP:
                return this.cropMatrix(PivotPoint.CENTER);
            case CENTER_BOTTOM_CROP:
                return this.cropMatrix(PivotPoint.CENTER_BOTTOM);
            case RIGHT_TOP_CROP:
                return this.cropMatrix(PivotPoint.RIGHT_TOP);
            case RIGHT_CENTER_CROP:
                return this.cropMatrix(PivotPoint.RIGHT_CENTER);
            case RIGHT_BOTTOM_CROP:
                return this.cropMatrix(PivotPoint.RIGHT_BOTTOM);
            case START_INSIDE:
                return this.startInsideMatrix();
            case CENTER_INSIDE:
                return this.centerInsideMatrix();
            case END_INSIDE:
                return this.endInsideMatrix();
            default:
                return null;
        }
    }

    /**
     * Matrix.setScale with a pivot keeps the point (px, py) fixed, so the scaled content stays
     * anchored there.
     */
    private Matrix scaleAt(float dx, float dy, float px, float py) {
        Matrix matrix = new Matrix();
        matrix.setScale(dx, dy, px, py);
        return matrix;
    }

    /**
     * Pivot coordinates are in view units: LEFT and RIGHT give x of 0 or the view width, TOP and
     * BOTTOM give y of 0 or the view height, and CENTER gives half of either.
     */
    private Matrix scaleAroundPivot(float dx, float dy, PivotPoint pivot) {
        switch (pivot) {
            case LEFT_TOP:
                return this.scaleAt(dx, dy, 0f, 0f);
            case LEFT_CENTER:
                return this.scaleAt(dx, dy, 0f, (float) viewSize.getHeight() / 2f);
            case LEFT_BOTTOM:
                return this.scaleAt(dx, dy, 0f, (float) viewSize.getHeight());
            case CENTER_TOP:
                return this.scaleAt(dx, dy, (float) viewSize.getWidth() / 2f, 0f);
            case CENTER:
                return this.scaleAt(dx, dy, (float) viewSize.getWidth() / 2f, (float) viewSize.getHeight() / 2f);
            case CENTER_BOTTOM:
                return this.scaleAt(dx, dy, (float) viewSize.getWidth() / 2f, (float) viewSize.getHeight());
            case RIGHT_TOP:
                return this.scaleAt(dx, dy, (float) viewSize.getWidth(), 0f);
            case RIGHT_CENTER:
                return this.scaleAt(dx, dy, (float) viewSize.getWidth(), (float) viewSize.getHeight() / 2f);
            case RIGHT_BOTTOM:
                return this.scaleAt(dx, dy, (float) viewSize.getWidth(), (float) viewSize.getHeight());
            default:
                throw new IllegalArgumentException("Illegal PivotPoint");
        }
    }

    /**
     * Brings the view-filling content back to the video's own size on each axis. For example, a
     * 400x400 video in a 1000x500 view gives factors 0.4 and 0.8, which is a 400x400 picture
     * anchored at the pivot.
     */
    private Matrix pivotFitMatrix(PivotPoint pivot) {
        return this.scaleAroundPivot((float) this.videoSize.getWidth() / (float) viewSize.getWidth(),
                (float) this.videoSize.getHeight() / (float) viewSize.getHeight(),
                pivot);
    }

    private Matrix fitMatrix(PivotPoint pivot) {
        // A zero width or height in either size gives infinite or NaN factors here rather than an
        // exception, because the division is done in float.
        float wRatio = (float) viewSize.getWidth() / (float) videoSize.getWidth();
        float hRatio = (float) viewSize.getHeight() / (float) videoSize.getHeight();
        // Taking the minimum picks the tighter axis, and dividing it by each axis ratio leaves 1
        // on that axis and below 1 on the other, so the aspect ratio is kept and the whole video
        // fits. With a 1000x500 view and a 400x400 video, wRatio is 2.5, hRatio is 1.25 and ratio
        // is 1.25, giving factors 0.5 and 1, a 500x500 square.
        float ratio = Math.min((float) viewSize.getWidth() / (float) videoSize.getWidth(),
                (float) viewSize.getHeight() / (float) videoSize.getHeight());
        return this.scaleAroundPivot(ratio / wRatio, ratio / hRatio, pivot);
    }

    private Matrix fitStartMatrix() {
        return this.fitMatrix(PivotPoint.LEFT_TOP);
    }

    private Matrix fitCenterMatrix() {
        return this.fitMatrix(PivotPoint.CENTER);
    }

    private Matrix fitEndMatrix() {
        return this.fitMatrix(PivotPoint.RIGHT_BOTTOM);
    }

    /**
     * Same factors as pivotFitMatrix(LEFT_TOP), which shows the video at its own size from the
     * top-left corner.
     */
    private Matrix originalSizeMatrix() {
        return this.scaleAroundPivot((float) this.videoSize.getWidth() / (float) viewSize.getWidth(),
                (float) this.videoSize.getHeight() / (float) viewSize.getHeight(),
                PivotPoint.LEFT_TOP);
    }

    /**
     * Identity scale: the content stays stretched over the full view whatever the video's aspect
     * ratio.
     */
    private Matrix stretchMatrix() {
        return this.scaleAroundPivot(1f, 1f, PivotPoint.LEFT_TOP);
    }

    private Matrix cropMatrix(PivotPoint pivot) {
        float wRatio = (float) viewSize.getWidth() / (float) videoSize.getWidth();
        float hRatio = (float) viewSize.getHeight() / (float) videoSize.getHeight();
        // Taking the maximum picks the looser axis instead, so the video covers the whole view and
        // overflows it on the other axis around the pivot. With the same 1000x500 view and 400x400
        // video, ratio 2.5 gives factors 1 and 2, a 1000x1000 picture.
        float ratio = Math.max((float) viewSize.getWidth() / (float) videoSize.getWidth(),
                (float) viewSize.getHeight() / (float) videoSize.getHeight());
        return this.scaleAroundPivot(ratio / wRatio, ratio / hRatio, pivot);
    }

    /**
     * Uses the video's own size only when it fits in the view on both axes. Otherwise fitMatrix
     * scales it down, because its ratio is below 1 then, so the video is never enlarged.
     */
    private Matrix startInsideMatrix() {
        return ((this.videoSize.getWidth() <= viewSize.getWidth()) && (this.videoSize.getHeight() <= viewSize.getHeight()))
                ? this.pivotFitMatrix(PivotPoint.LEFT_TOP)
                : this.fitStartMatrix();
    }

    /**
     * Same rule as startInsideMatrix, anchored at the view center.
     */
    private Matrix centerInsideMatrix() {
        return ((this.videoSize.getWidth() <= viewSize.getWidth()) && (this.videoSize.getHeight() <= viewSize.getHeight()))
                ? this.pivotFitMatrix(PivotPoint.CENTER)
                : this.fitCenterMatrix();
    }

    /**
     * Same rule as startInsideMatrix, anchored at the bottom-right corner.
     */
    private Matrix endInsideMatrix() {
        return ((this.videoSize.getWidth() <= viewSize.getWidth()) && (this.videoSize.getHeight() <= viewSize.getHeight()))
                ? this.pivotFitMatrix(PivotPoint.RIGHT_BOTTOM)
                : this.fitEndMatrix();
    }
}
