/*
 * Checks the unit boundaries of TimeFormatter.formatRelativeTime, given milliseconds, against the
 * current time.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatterTest {
    private static final long MINUTE = 60_000L;

    @Test
    public void minutesThenHoursThenDaysThenTheDate() {
        long now = System.currentTimeMillis();
        // Each case sits a second or a minute off a boundary, so time passing before the call
        // can't move it across: under 60 minutes gives minutes, under 24 hours gives hours, under
        // 4 days gives days.
        assertEquals("59 分钟前", TimeFormatter.formatRelativeTime(now - 59 * MINUTE - 1000, false));
        assertEquals("1 小时前", TimeFormatter.formatRelativeTime(now - 60 * MINUTE - 1000, false));
        assertEquals("23 小时前", TimeFormatter.formatRelativeTime(now - 24 * 60 * MINUTE + MINUTE, false));
        assertEquals("1 天前", TimeFormatter.formatRelativeTime(now - 24 * 60 * MINUTE - 1000, false));
        assertEquals("3 天前", TimeFormatter.formatRelativeTime(now - 4 * 24 * 60 * MINUTE + MINUTE, false));
        long fourDays = now - 4 * 24 * 60 * MINUTE - 1000;
        // Past four days the date is shown instead, with the year only when the flag is true; null
        // gives an empty string.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(fourDays)), TimeFormatter.formatRelativeTime(fourDays, false));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(fourDays)), TimeFormatter.formatRelativeTime(fourDays, true));
        assertEquals("", TimeFormatter.formatRelativeTime(null, true));
    }
}
