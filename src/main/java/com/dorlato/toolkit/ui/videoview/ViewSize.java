/*
 * Immutable width and height pair with value equality, used here for both view and video sizes.
 */
package com.dorlato.toolkit.ui.videoview;

public final class ViewSize {
    private final int width;
    private final int height;

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public ViewSize(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once. Otherwise only another ViewSize with matching width
        // and height is equal, and null never is.
        if (this != o) {
            if (o instanceof ViewSize) {
                ViewSize other = (ViewSize)o;
                if (this.width == other.width && this.height == other.height) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // For example, 1920x1080 hashes to 1920*31+1080 = 60600. Equal sizes always hash alike, as
        // equals requires.
        return this.width * 31 + this.height;
    }

    @Override
    public String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
