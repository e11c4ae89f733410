/*
 * Tests two lifecycle helpers with Robolectric. One is ConsoleLogger's level filter, checked
 * against ShadowLog. The other is ActivityCallbackRegistrar, which relays activity lifecycle
 * callbacks until it is reset.
 */
package app.lifecycle;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolkitLifecycleTest {

    /**
     * Exact match on the message text as recorded by ShadowLog.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (text.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    public void consoleLoggerKeepsItsLevelUnlessTheTagIsLoggable() {
        ConsoleLogger logger = new ConsoleLogger(Log.WARN);
        // Only tag Loud is made loggable at DEBUG; Quiet gets no such setting.
        ShadowLog.setLoggable("Loud", Log.DEBUG);

        // With level WARN, Quiet's debug line is dropped and Loud's is kept because its tag is
        // loggable. The VERBOSE call with true as its last argument is expected to be written
        // anyway.
        logger.d("Quiet", "debug-dropped");
        logger.d("Loud", "debug-kept");
        logger.w("Quiet", "warn-kept");
        logger.log(Log.VERBOSE, "Quiet", "forced", true);

        assertFalse(logged("debug-dropped"));
        assertTrue(logged("debug-kept"));
        assertTrue(logged("warn-kept"));
        assertTrue(logged("forced"));
    }

    @Test
    public void registrarRelaysActivityLifecycleUntilReset() {
        final List<String> events = new ArrayList<>();
        ActivityCallbackRegistrar registrar = new ActivityCallbackRegistrar(RuntimeEnvironment.getApplication());
        // Only three callbacks are overridden, and registerCallbacks must report success.
        assertTrue(registrar.registerCallbacks(new ActivityCallbackRegistrar.ActivityLifecycleListener() {
            public void onActivityCreated(Activity activity, Bundle state) { events.add("created"); }
            public void onActivityResumed(Activity activity) { events.add("resumed"); }
            public void onActivityStarted(Activity activity) { events.add("started"); }
        }));

        Robolectric.buildActivity(Activity.class).setup();
        // After reset the second activity must add nothing, so events hold a single created,
        // started, resumed sequence.
        registrar.resetCallbacks();
        Robolectric.buildActivity(Activity.class).setup();

        assertEquals(java.util.Arrays.asList("created", "started", "resumed"), events);
    }
}
