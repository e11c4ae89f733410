/*
 * Kits are started only by logging them and calling onPreExecute, with no other kit setup.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, retired): Builder(context).kits(..)
 * .debuggable(..).build() and with(fabric). Nothing is sent anywhere; it logs the kits it starts.
 */
public class Fabric {
    static final String TAG = "Fabric-standin";
    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Kit[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        for (Kit kit : fabric.kits) {
            Log.i(TAG, "with: kit " + kit.getClass().getSimpleName() + " debuggable=" + fabric.debuggable);
            kit.onPreExecute();
        }
        return fabric;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        /**
         * The context is ignored here; the real Builder rejects a null context.
         */
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
