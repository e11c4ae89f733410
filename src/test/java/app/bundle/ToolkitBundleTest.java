/*
 * Checks two helpers of app.bundle under Robolectric. One is bundleOf, which puts key-value pairs
 * into a Bundle according to each value's type. The other is DateUtils.isSameDay, which compares
 * two dates by calendar day.
 */
package app.bundle;

import static org.junit.Assert.*;

import android.os.Bundle;

import kotlin.TuplesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ToolkitBundleTest {

    @Test
    public void bundleOfStoresEachValueByItsType() {
        ArrayList<String> list = new ArrayList<>();
        list.add("s");
        // Key count appears twice and the later pair wins, so getInt returns 4; the null value
        // still creates the key none.
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("flag", true), TuplesKt.to("count", 3),
                TuplesKt.to("name", "x"), TuplesKt.to("list", list), TuplesKt.to("ints", new int[]{1, 2}),
                TuplesKt.to("names", new String[]{"a"}), TuplesKt.to("none", null), TuplesKt.to("count", 4));

        assertTrue(bundle.getBoolean("flag"));
        assertEquals(4, bundle.getInt("count"));
        assertEquals("x", bundle.getString("name"));
        // The ArrayList is read back through getSerializable and must equal the original list.
        assertEquals(list, bundle.getSerializable("list"));
        assertArrayEquals(new int[]{1, 2}, bundle.getIntArray("ints"));
        assertArrayEquals(new String[]{"a"}, bundle.getStringArray("names"));
        assertTrue(bundle.containsKey("none"));
        assertNull(bundle.get("none"));
        try {
            // A plain Object matches no Bundle type, so bundleOf must throw with a message
            // starting "Unsupported bundle component".
            BundleKt.bundleOf(TuplesKt.to("bad", new Object()));
            fail("an unsupported type is refused");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().startsWith("Unsupported bundle component"));
        }
    }

    @Test
    public void isSameDayComparesCalendarDays() {
        Calendar cal = Calendar.getInstance();
        // set keeps the current seconds and milliseconds, which does not affect a day comparison.
        cal.set(2024, Calendar.MARCH, 5, 0, 30);
        Date morning = cal.getTime();
        cal.set(2024, Calendar.MARCH, 5, 23, 30);
        Date night = cal.getTime();
        // Only forty minutes after night but past midnight, so it is a different day.
        cal.set(2024, Calendar.MARCH, 6, 0, 10);
        Date nextDay = cal.getTime();
        // The same day and month a year earlier must not match, so the year is part of the
        // comparison.
        cal.set(2023, Calendar.MARCH, 5, 0, 30);
        Date yearBefore = cal.getTime();

        assertTrue(DateUtils.isSameDay(morning, night));
        assertFalse(DateUtils.isSameDay(night, nextDay));
        assertFalse(DateUtils.isSameDay(morning, yearBefore));
    }
}
