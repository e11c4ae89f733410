/*
 * Nine anchor positions, a three-by-three grid used as scale pivots.
 */
package com.dorlato.toolkit.ui.videoview;

public enum PivotPoint {
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM;
}
