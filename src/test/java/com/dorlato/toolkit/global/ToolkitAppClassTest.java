/*
 * Runs Robolectric with a ToolkitAppClass subclass as the application. It checks that logging
 * through AppLog.logger reaches both android.util.Log and the app's externalLog. It also checks
 * that both context holders return the application context.
 */
package com.dorlato.toolkit.global;

import static org.junit.Assert.*;

import android.util.Log;

import com.qualedor.widgetgames.AppLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.bundle.AppContextHolder;

/** The application's logger reaches android.util.Log and hands WARN and above to externalLog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ToolkitAppClassTest.App.class)
public class ToolkitAppClassTest {

    public static class App extends ToolkitAppClass {
        final List<String> external = new ArrayList<>();
        /**
         * Returns false from getForceLogToSystem, yet the test still expects the debug line in the
         * system log.
         */
        private final ToolkitConstants reporting = new ToolkitConstants() {
            @Override
            public boolean getForceLogToSystem() {
                return false;
            }
        };

        @Override
        public ToolkitConstants get_constants() {
            return reporting;
        }

        @Override
        public void externalLog(int priority, String tag, String message, Throwable t) {
            // Records priority and message only, so the expected entry is "5 a-warning", Log.WARN
            // being 5.
            external.add(priority + " " + message);
        }
    }

    @Test
    public void loggerWritesToLogAndReportsWarningsExternally() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A DEBUG message, which must reach Log but not externalLog.
        AppLog.logger.d("just-debug", null);
        AppLog.logger.log(Log.WARN, "Tag", "a-warning", null);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logged.add(item.msg);
        assertTrue(logged.contains("just-debug"));
        assertTrue(logged.contains("a-warning"));
        assertEquals(java.util.Arrays.asList(Log.WARN + " a-warning"), app.external);
        assertSame(app.getApplicationContext(), ToolkitAppClass.Companion.getContext());
        assertSame(app.getApplicationContext(), AppContextHolder.getApplicationContext());
    }
}
