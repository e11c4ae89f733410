package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads 17-19). The code reads two
 * sizes: SMART_BANNER (larger screens, full width) and BANNER (320x50 dp). A negative width means
 * full width.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, 50, "SMART_BANNER");
    public static final AdSize BANNER = new AdSize(320, 50, "BANNER");

    final int widthDp;
    final int heightDp;
    private final String name;

    private AdSize(int widthDp, int heightDp, String name) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
