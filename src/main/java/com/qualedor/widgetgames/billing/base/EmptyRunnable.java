/*
 * Shared no-op Runnable used as the final end action of the confirm-button animation.
 */
package com.qualedor.widgetgames.billing.base;

final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    EmptyRunnable() {
    }

    @Override
    public final void run() {
    }
}
