/*
 * Checks the logger classes against Robolectric's ShadowLog, finding log lines by a substring of
 * their message.
 */
package app.logging;

import static org.junit.Assert.*;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** AndroidLogger writes to android.util.Log; TaggingLogger forwards to it with a one-call tag. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitLoggingTest {

    /**
     * Substring match, so "xxxx" finds every part of the long message.
     */
    private static List<ShadowLog.LogItem> logs(String text) {
        List<ShadowLog.LogItem> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) found.add(item);
        }
        return found;
    }

    @Test
    public void androidLoggerWritesAndSplitsLongMessages() {
        AndroidLogger logger = new AndroidLogger();
        // The null second argument means no throwable; for the generated tag the test checks only
        // that it starts with a parenthesis.
        logger.d("short-message", null);
        StringBuilder longLine = new StringBuilder();
        // The 9000 characters are split into parts of at most 4000: 4000, 4000 and 1000, so three
        // log lines.
        for (int i = 0; i < 9000; i++) longLine.append('x');
        logger.w(longLine.toString(), null);

        List<ShadowLog.LogItem> shortOnes = logs("short-message");
        assertEquals(1, shortOnes.size());
        assertEquals(Log.DEBUG, shortOnes.get(0).type);
        assertTrue(shortOnes.get(0).tag.startsWith("("));
        List<ShadowLog.LogItem> parts = logs("xxxx");
        assertEquals(3, parts.size());
        assertEquals(4000, parts.get(0).msg.length());
        assertEquals(1000, parts.get(2).msg.length());
    }

    @Test
    public void taggingLoggerDropsUntilDelegatedThenTagsOneCall() {
        TaggingLogger logger = new TaggingLogger();
        // Before setLogger, nothing is written.
        logger.log(Log.WARN, "Early", "dropped", null);
        assertTrue(logs("dropped").isEmpty());

        logger.setLogger(new AndroidLogger());
        // The tag given to log applies to this call only. The following e call gets a different
        // tag, and its text includes the exception's class and message.
        logger.log(Log.WARN, "MyTag", "tagged", null);
        logger.e("with-trace", new IllegalStateException("boom"));

        ShadowLog.LogItem tagged = logs("tagged").get(0);
        assertEquals("MyTag", tagged.tag);
        assertEquals(Log.WARN, tagged.type);
        ShadowLog.LogItem traced = logs("with-trace").get(0);
        assertNotEquals("MyTag", traced.tag);
        assertTrue(traced.msg.contains("IllegalStateException: boom"));
    }
}
