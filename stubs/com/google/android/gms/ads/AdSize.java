package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads 17-19). The code reads two
 * sizes under their shortened field names: m (larger screens; taken as SMART_BANNER, full width)
 * and g (taken as BANNER, 320x50 dp). A negative width means full width.
 */
public final class AdSize {
    public static final AdSize m = new AdSize(-1, 50, "SMART_BANNER");
    public static final AdSize g = new AdSize(320, 50, "BANNER");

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
