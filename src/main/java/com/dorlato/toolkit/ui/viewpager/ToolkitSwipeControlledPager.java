/*
 * Pager built on ToolkitPager that controls swipe gestures with three flags and a threshold on raw
 * screen X. When swipeEnabled is false, onTouchEvent rejects every event. When it is true,
 * interception on page 0 accepts a gesture only if its ACTION_DOWN lands at raw X of scrXWidth or
 * more. onTouchEvent applies the same rule unless normalSwipe is set, and other pages always defer
 * to the superclass. edgeSwipe holds each gesture's verdict between the intercept and touch
 * handlers.
 */
package com.dorlato.toolkit.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ToolkitSwipeControlledPager extends ToolkitPager {
    private double scrXFactor;
    private boolean edgeSwipe;
    private double scrXWidth;
    private boolean normalSwipe;
    private boolean swipeEnabled;

    public final boolean getEdgeSwipe() {
        return this.edgeSwipe;
    }

    public final boolean getNormalSwipe() {
        return this.normalSwipe;
    }

    public final double getScrXFactor() {
        return this.scrXFactor;
    }

    public final double getScrXWidth() {
        return this.scrXWidth;
    }

    public final boolean getSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Here normalSwipe affects interception only while swipe is disabled; the enabled path
        // ignores it.
        if (!this.swipeEnabled && this.normalSwipe) {
            return super.onInterceptTouchEvent(event);
        } else if (!this.swipeEnabled && !this.normalSwipe) {
            return false;
        } else {
            // On the first page a swipe is only tracked when the touch starts at or beyond scrXWidth
            if (this.getCurrentItem() == 0) {
                // ACTION_DOWN records whether the touch began at or beyond scrXWidth, measured in
                // raw screen pixels.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Example: with scrXWidth 0, any touch at a non-negative raw X passes, so page
                    // 0 behaves like any other page.
                    if (event.getRawX() >= this.scrXWidth) {
                        this.edgeSwipe = true;
                        return super.onInterceptTouchEvent(event);
                    } else {
                        this.edgeSwipe = false;
                        return false;
                    }
                } else if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // ACTION_UP resets edgeSwipe, so the next gesture starts undecided.
                    this.edgeSwipe = false;
                    return false;
                } else {
                    // Move and other actions follow the verdict stored at ACTION_DOWN, so a
                    // gesture that began left of the threshold is never intercepted.
                    return this.edgeSwipe ? super.onInterceptTouchEvent(event) : false;
                }
            } else {
                return super.onInterceptTouchEvent(event);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.swipeEnabled) {
            return false;
        } else if (this.normalSwipe) {
            return super.onTouchEvent(event);
        } else {
            // Page 0 consumes touches only during an accepted gesture; every other page defers to
            // the superclass.
            return this.getCurrentItem() == 0 ? (this.edgeSwipe ? super.onTouchEvent(event) : false) : super.onTouchEvent(event);
        }
    }

    public final void setEdgeSwipe(final boolean edgeSwipe) {
        this.edgeSwipe = edgeSwipe;
    }

    public final void setNormalSwipe(final boolean normalSwipe) {
        this.normalSwipe = normalSwipe;
    }

    public final void setScrXWidth(final double scrXWidth) {
        this.scrXWidth = scrXWidth;
    }

    public final void setSwipeEnabled(final boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public ToolkitSwipeControlledPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
