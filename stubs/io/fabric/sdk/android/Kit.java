package io.fabric.sdk.android;

/**
 * Stand-in for io.fabric.sdk.android.Kit (Fabric SDK): the type of the kits Fabric.Builder takes.
 */
public abstract class Kit {
}
