package io.fabric.sdk.android;

/**
 * Stand-in for io.fabric.sdk.android.Kit (Fabric SDK): the type of the kits Fabric.Builder takes.
 * Fabric.with calls onPreExecute on each kit it starts.
 */
public abstract class Kit {
    protected boolean onPreExecute() {
        return true;
    }
}
